// Stand-in for Kongzue DialogV3 (com.kongzue.dialog): a spinner with a message that stays until TipDialog.dismiss().
package com.kongzue.dialog.v3;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class WaitDialog extends TipDialog {

    public static WaitDialog show(AppCompatActivity context, int messageResId) {
        return show(context, context.getString(messageResId));
    }

    public static WaitDialog show(AppCompatActivity context, CharSequence message) {
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(48, 48, 48, 48);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(32, 0, 0, 0);
        box.addView(text);
        WaitDialog waitDialog = new WaitDialog();
        // This stub shows a plain AlertDialog holding a ProgressBar, where DialogV3 draws its own
        // styled wait view.
        waitDialog.dialog = new AlertDialog.Builder(context).setView(box).setCancelable(false).create();
        showAsCurrent(waitDialog);
        return waitDialog;
    }
}
