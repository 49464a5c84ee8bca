/*
 * Binds LocalVideoFragment's grid, empty-state layout and refresh layout from its root view,
 * failing as soon as one is missing or of another type, and clears those fields again on unbind.
 */
package cn.com.jalnenor.azdome.ui.fragment.album.child.tabs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blackview.kapture.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class LocalVideoFragment_ViewBinding implements Unbinder {
  private LocalVideoFragment target;

  public LocalVideoFragment_ViewBinding(LocalVideoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // field name goes into that message.
    target.rv_local = Utils.findRequiredViewAsType(source, R.id.rv_local, "field 'rv_local'", RecyclerView.class);
    target.rv_ijk_preview = Utils.findRequiredViewAsType(source, R.id.rv_ijk_preview, "field 'rv_ijk_preview'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rv_srl, "field 'mRefreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    LocalVideoFragment target = this.target;
    // A second unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_local = null;
    target.rv_ijk_preview = null;
    target.mRefreshLayout = null;
  }
}
