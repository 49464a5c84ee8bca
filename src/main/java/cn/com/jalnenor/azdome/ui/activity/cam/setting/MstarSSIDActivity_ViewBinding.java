/*
 * Looks up the Wi-Fi screen's views by id, stores them in its fields, and sends clicks on the back
 * and settings views to onViewClicked. unbind clears the fields and listeners and may be called
 * only once.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.kapture.R;

/**
 * 车机wifi账号
 */
public class MstarSSIDActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private MstarSSIDActivity target;

    /**
     * Back and settings views have no fields in the activity, so these are their only references,
     * kept so unbind can detach them.
     */
    private View backView;
    private View settingsView;

    public MstarSSIDActivity_ViewBinding(MstarSSIDActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the field in its message, if the layout lacks the id.
        target.ssid_edit_pass = Utils.findRequiredViewAsType(source, R.id.ssid_edit_pass, "field 'ssid_edit_pass'", EditText.class);
        target.ssid_text_pass = Utils.findRequiredViewAsType(source, R.id.ssid_text_pass, "field 'ssid_text_pass'", TextView.class);
        target.ssid_toast_text = Utils.findRequiredViewAsType(source, R.id.ssid_pass_text, "field 'ssid_toast_text'", TextView.class);
        target.ssid_edit_renew = Utils.findRequiredViewAsType(source, R.id.ssid_edit_renew, "field 'ssid_edit_renew'", EditText.class);
        target.ssid_text_renew = Utils.findRequiredViewAsType(source, R.id.ssid_text_renew, "field 'ssid_text_renew'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_ssid_title, "field 'tvTitle'", TextView.class);
        target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tv_ssid_complete, "field 'tvComplete'", TextView.class);
        // The description names only the method because this view is bound for clicks alone.
        view = Utils.findRequiredView(source, R.id.ssid_back, "method 'onViewClicked'");
        backView = view;
        // Debouncing drops a click that follows another too closely, so the confirm dialog is not
        // opened twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ssid_settings, "method 'onViewClicked'");
        settingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        MstarSSIDActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so a second call fails at the check above.
        this.target = null;

        target.ssid_edit_pass = null;
        target.ssid_text_pass = null;
        target.ssid_toast_text = null;
        target.ssid_edit_renew = null;
        target.ssid_text_renew = null;
        target.tvTitle = null;
        target.tvComplete = null;

        // Removing the listeners drops their hold on the activity.
        backView.setOnClickListener(null);
        backView = null;
        settingsView.setOnClickListener(null);
        settingsView = null;
    }
}
