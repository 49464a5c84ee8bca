/*
 * Generated ButterKnife binding for CameraSettingsActivity. The constructor finds the toolbar, the
 * title text and the back view in the given root, throwing if any is missing, and sends back-view
 * clicks to onClick through a debouncing listener. unbind reverses this, and it can run only once.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.kapture.R;

public class CameraSettingsActivity_ViewBinding implements Unbinder {
    private CameraSettingsActivity target;

    private View viewIjkBack;

    public CameraSettingsActivity_ViewBinding(final CameraSettingsActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_camera_settings, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ijk_back, "method 'onClick'");
        viewIjkBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CameraSettingsActivity target = this.target;
        // A second call throws here because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tvTitle = null;

        // Removing the listener drops its captured reference to the activity.
        viewIjkBack.setOnClickListener(null);
        viewIjkBack = null;
    }
}
