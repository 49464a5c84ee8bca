/*
 * Assigns the fragment's rv_setting from the view with that id in the given root, failing if it is
 * absent, and nulls the field on unbind. A second unbind throws, because the first clears target.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.nova;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blackview.kapture.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class NovaSettingsFragment_ViewBinding implements Unbinder {

    private NovaSettingsFragment target;

    public NovaSettingsFragment_ViewBinding(NovaSettingsFragment target, View source) {
        this.target = target;

        target.rv_setting = Utils.findRequiredViewAsType(source, R.id.rv_setting, "field 'rv_setting'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        NovaSettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_setting = null;
    }
}
