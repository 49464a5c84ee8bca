/*
 * Wires a MstarDashFragment to its layout. The constructor looks up five required views and stores
 * four of them on the fragment. It gives the download and delete buttons debounced listeners, and
 * both call onViewClicked, which tells them apart by the view passed in. unbind undoes all of
 * this. It works only once, because it clears target and a second call throws.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.kapture.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Binds the views of every Mstar file tab and routes download and delete to onViewClicked.
 */
public class MstarDashFragment_ViewBinding implements Unbinder {
  private MstarDashFragment target;

  /**
   * Kept only so unbind can detach the listener, because lien_down has no field on the fragment.
   */
  private View lienDownView;

  private View lienDelView;

  public MstarDashFragment_ViewBinding(final MstarDashFragment target, View source) {
    this.target = target;

    target.rv_ijk_camera = Utils.findRequiredViewAsType(source, R.id.rv_ijk_camera, "field 'rv_ijk_camera'", RecyclerView.class);
    target.rv_ijk_null = Utils.findRequiredViewAsType(source, R.id.rv_ijk_null, "field 'rv_ijk_null'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rv_ijk_swipere, "field 'mRefreshLayout'", RefreshLayout.class);
    target.line_heading = Utils.findRequiredViewAsType(source, R.id.line_heading, "field 'line_heading'", LinearLayout.class);
    View view;
    // The quoted text names the field or method in the error Utils throws when source lacks this
    // id.
    view = Utils.findRequiredView(source, R.id.lien_down, "method 'onViewClicked'");
    lienDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // lien_del is both stored on the fragment and clickable, so one lookup feeds both the cast and
    // the listener.
    view = Utils.findRequiredView(source, R.id.lien_del, "field 'lien_del' and method 'onViewClicked'");
    target.lien_del = Utils.castView(view, R.id.lien_del, "field 'lien_del'", LinearLayout.class);
    lienDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MstarDashFragment target = this.target;
    // Checking first makes a second unbind fail here with a clear message, before it reaches the
    // nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_ijk_camera = null;
    target.rv_ijk_null = null;
    target.mRefreshLayout = null;
    target.line_heading = null;
    target.lien_del = null;

    lienDownView.setOnClickListener(null);
    lienDownView = null;
    lienDelView.setOnClickListener(null);
    lienDelView = null;
  }
}
