/*
 * Binds the fragment's recycler view field to the view with id rv_recycler_view inside the given
 * root view, and clears that field again on unbind.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.mstar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blackview.kapture.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MstarDynamicSettingFragment_ViewBinding implements Unbinder {

    private MstarDynamicSettingFragment target;

    public MstarDynamicSettingFragment_ViewBinding(MstarDynamicSettingFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_recycler_view, "field 'mRecyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        MstarDynamicSettingFragment target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
