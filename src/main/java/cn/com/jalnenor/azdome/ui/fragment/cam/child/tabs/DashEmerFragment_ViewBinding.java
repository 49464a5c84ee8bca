/*
 * Binds DashEmerFragment to its layout. Eight required views are stored on the fragment, including
 * preview and error panels that the Mstar binding does not have. Only lien_down gets a debounced
 * listener calling onViewClicked. unbind clears every field and detaches that one listener; a
 * second call throws IllegalStateException.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.tabs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.kapture.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Binds DashEmerFragment's views; only lien_down has a click (this tab never deletes).
 */
public class DashEmerFragment_ViewBinding implements Unbinder {
  private DashEmerFragment target;

  /**
   * The binding's own reference to lien_down, because unbind nulls the fragment's field before it
   * detaches the listener.
   */
  private View lienDownView;

  public DashEmerFragment_ViewBinding(final DashEmerFragment target, View source) {
    this.target = target;

    target.rv_ijk_camera = Utils.findRequiredViewAsType(source, R.id.rv_ijk_camera, "field 'rv_ijk_camera'", RecyclerView.class);
    target.rv_ijk_preview = Utils.findRequiredViewAsType(source, R.id.rv_ijk_preview, "field 'rv_ijk_preview'", LinearLayout.class);
    target.rv_ijk_error = Utils.findRequiredViewAsType(source, R.id.rv_ijk_error, "field 'rv_ijk_error'", LinearLayout.class);
    target.rv_ijk_null = Utils.findRequiredViewAsType(source, R.id.rv_ijk_null, "field 'rv_ijk_null'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rv_ijk_swipere, "field 'mRefreshLayout'", RefreshLayout.class);
    target.line_heading = Utils.findRequiredViewAsType(source, R.id.line_heading, "field 'line_heading'", LinearLayout.class);
    View view;
    // One lookup serves both the field and the listener. castView fails with the quoted name if
    // the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.lien_down, "field 'lien_down' and method 'onViewClicked'");
    target.lien_down = Utils.castView(view, R.id.lien_down, "field 'lien_down'", LinearLayout.class);
    lienDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // lien_del is stored but gets no listener, so this binding sends no click from it to
    // onViewClicked.
    target.lien_del = Utils.findRequiredViewAsType(source, R.id.lien_del, "field 'lien_del'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DashEmerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_ijk_camera = null;
    target.rv_ijk_preview = null;
    target.rv_ijk_error = null;
    target.rv_ijk_null = null;
    target.mRefreshLayout = null;
    target.line_heading = null;
    target.lien_down = null;
    target.lien_del = null;

    lienDownView.setOnClickListener(null);
    lienDownView = null;
  }
}
