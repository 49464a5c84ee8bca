package cn.com.jalnenor.azdome.ui.widgets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.com.jalnenor.azdome.ui.activity.domestic.DomesticMainActivity;

import com.blackview.kapture.R;

/**
 * Shown over any screen when the camera reports that it reboots. Its OK leads back to the home
 * screen, from which the user connects again.
 */
public class DialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfirmDialog dialog = ConfirmDialog.create(this);
        ConfirmDialog.show(dialog, false, R.string.dialog_activity_title, R.string.dialog_activity_reboot, () -> {
            startActivity(new Intent(this, DomesticMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        });
    }
}
