// Stand-in for Kongzue DialogV3 (com.kongzue.dialog): a short tip with a type icon that closes itself; one tip or wait dialog at a time.
package com.kongzue.dialog.v3;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

public class TipDialog extends BaseDialog {
    public enum TYPE {
        WARNING, SUCCESS, ERROR
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static TipDialog current;

    public static TipDialog show(AppCompatActivity context, CharSequence message, TYPE type) {
        TipDialog tipDialog = new TipDialog();
        // DialogV3 draws its own tip view with one icon per type, but this stub uses a plain
        // AlertDialog, and WARNING and ERROR share one system icon.
        tipDialog.dialog = new AlertDialog.Builder(context)
                .setIcon(type == TYPE.SUCCESS ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert)
                .setTitle(message)
                .create();
        showAsCurrent(tipDialog);
        handler.postDelayed(() -> {
            if (current == tipDialog) {
                dismiss();
            }
        }, 1500);
        return tipDialog;
    }

    static void showAsCurrent(TipDialog tipDialog) {
        dismiss();
        current = tipDialog;
        tipDialog.dialog.show();
    }

    public static void dismiss() {
        if (current != null) {
            current.dialog.dismiss();
            current = null;
        }
    }
}
