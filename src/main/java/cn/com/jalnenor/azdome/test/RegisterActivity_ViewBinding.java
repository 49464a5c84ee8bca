/*
 * Connects RegisterActivity's annotated fields to views in the inflated layout and forwards clicks
 * on the countdown view and the commit button to target.onClick. The constructor does all the
 * binding. unbind undoes it once: it nulls the fields, detaches both listeners and throws if
 * called again. The two clickable views are kept in fields only so that unbind can remove their
 * listeners.
 */
package cn.com.jalnenor.azdome.test;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.kapture.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private RegisterActivity target;

    private View countdownClickView;

    private View commitClickView;

    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;

        target.mPhoneView = Utils.findRequiredViewAsType(source, R.id.et_register_phone, "field 'mPhoneView'", EditText.class);
        // findRequiredView throws if the id is missing from the layout; the description string
        // names the field and method in that error.
        View viewSource = Utils.findRequiredView(source, R.id.cv_register_countdown, "field 'mCountdownView' and method 'onClick'");
        // castView throws if the found view is not a CountdownView.
        target.mCountdownView = Utils.castView(viewSource, R.id.cv_register_countdown, "field 'mCountdownView'", CountdownView.class);
        countdownClickView = viewSource;
        // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick.
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mCodeView = Utils.findRequiredViewAsType(source, R.id.et_register_code, "field 'mCodeView'", EditText.class);
        target.mPasswordView1 = Utils.findRequiredViewAsType(source, R.id.et_register_password1, "field 'mPasswordView1'", EditText.class);
        target.mPasswordView2 = Utils.findRequiredViewAsType(source, R.id.et_register_password2, "field 'mPasswordView2'", EditText.class);
        View viewSource2 = Utils.findRequiredView(source, R.id.btn_register_commit, "field 'mCommitView' and method 'onClick'");
        target.mCommitView = Utils.castView(viewSource2, R.id.btn_register_commit, "field 'mCommitView'", Button.class);
        commitClickView = viewSource2;
        viewSource2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy is taken because this.target is nulled before the activity's fields are
        // cleared.
        RegisterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPhoneView = null;
        target.mCountdownView = null;
        target.mCodeView = null;
        target.mPasswordView1 = null;
        target.mPasswordView2 = null;
        target.mCommitView = null;

        // Removing the listeners stops the views from holding anonymous listeners that reference
        // the activity.
        countdownClickView.setOnClickListener(null);
        countdownClickView = null;
        commitClickView.setOnClickListener(null);
        commitClickView = null;
    }
}
