// Stand-in for SupDialogUtils (com.fingerth.supdialogutils): one blocking progress dialog (spinner and text) shown and dismissed by static calls.
package com.fingerth.supdialogutils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SYSDiaLogUtils {
    /** Spinner look; both look alike here. */
    public enum SYSDiaLogType {
        IosType, DefaultTpye
    }

    private static AlertDialog progressDialog;

    public static void showProgressDialog(Context context, SYSDiaLogType type, String message) {
        dismissProgress();
        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(48, 48, 48, 48);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(32, 0, 0, 0);
        box.addView(text);
        progressDialog = new AlertDialog.Builder(context).setView(box).setCancelable(false).create();
        progressDialog.show();
    }

    public static void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
