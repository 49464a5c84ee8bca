/*
 * Looks up the license-plate screen's views by id, stores them in its fields, and sends clicks on
 * the save and back containers to onViewClicked. unbind clears the fields and listeners again, and
 * may be called only once.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.kapture.R;

/**
 * 车牌号
 */
public class MstarLicensePlateActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private MstarLicensePlateActivity target;

    /**
     * Held only so unbind can detach the click listeners.
     */
    private View settingsView;
    private View backView;

    public MstarLicensePlateActivity_ViewBinding(MstarLicensePlateActivity target, View source) {
        this.target = target;

        View view;
        // Throws with this description in the message if the layout lacks the id.
        view = Utils.findRequiredView(source, R.id.ijk_settings, "field 'mComplete' and method 'onViewClicked'");
        target.mComplete = Utils.castView(view, R.id.ijk_settings, "field 'mComplete'", RelativeLayout.class);
        settingsView = view;
        // The debouncing listener ignores a click that arrives right after another, so a double
        // tap does not send two save requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ijk_back, "field 'mBack' and method 'onViewClicked'");
        target.mBack = Utils.castView(view, R.id.ijk_back, "field 'mBack'", RelativeLayout.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.input_edit = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'input_edit'", EditText.class);
        target.edit_text = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'edit_text'", TextView.class);
    }

    @Override
    public void unbind() {
        MstarLicensePlateActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so a repeated call fails at the check above.
        this.target = null;

        target.mComplete = null;
        target.mBack = null;
        target.input_edit = null;
        target.edit_text = null;


        // Detaching the listeners drops their references to the activity.
        settingsView.setOnClickListener(null);
        settingsView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
