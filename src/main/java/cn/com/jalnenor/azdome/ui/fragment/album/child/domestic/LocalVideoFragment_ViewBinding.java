/*
 * Connects LocalVideoFragment's six view fields to the views with matching ids in the inflated
 * layout, and clears them again. Each lookup goes through Utils.findRequiredViewAsType, which
 * fails on a missing id or the wrong view type, so the layout must contain all six. unbind clears
 * the stored target first, so calling it twice throws IllegalStateException.
 */
package cn.com.jalnenor.azdome.ui.fragment.album.child.domestic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blackview.kapture.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class LocalVideoFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by the first unbind.
     */
    private LocalVideoFragment target;

    public LocalVideoFragment_ViewBinding(LocalVideoFragment target, View source) {
        this.target = target;
        target.rv_local = Utils.findRequiredViewAsType(source, R.id.rv_local, "field 'rv_local'", RecyclerView.class);
        target.rv_ijk_preview = Utils.findRequiredViewAsType(source, R.id.rv_ijk_preview, "field 'rv_ijk_preview'", LinearLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rv_srl, "field 'mRefreshLayout'", RefreshLayout.class);
        target.line_heading = Utils.findRequiredViewAsType(source, R.id.main_heading, "field 'line_heading'", LinearLayout.class);
        target.rv_ijk_loading = Utils.findRequiredViewAsType(source, R.id.rv_ijk_loading, "field 'rv_ijk_loading'", LinearLayout.class);
        target.lien_del = Utils.findRequiredViewAsType(source, R.id.lien_del, "field 'lien_del'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        LocalVideoFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rv_local = null;
        target.rv_ijk_preview = null;
        target.mRefreshLayout = null;
        target.line_heading = null;
        target.rv_ijk_loading = null;
        target.lien_del = null;
    }
}
