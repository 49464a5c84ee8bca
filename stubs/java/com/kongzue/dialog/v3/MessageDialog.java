// Stand-in for Kongzue DialogV3 (com.kongzue.dialog): a title, a message, an OK and a cancel button.
package com.kongzue.dialog.v3;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

public class MessageDialog extends BaseDialog {
    private OnDialogButtonClickListener onOkButtonClickListener;

    public static MessageDialog show(AppCompatActivity context, CharSequence title, CharSequence message,
                                     CharSequence okButton, CharSequence cancelButton) {
        MessageDialog messageDialog = new MessageDialog();
        // The dialog is a plain support AlertDialog with the activity's theme. DialogV3 itself
        // draws its own styled layout and follows the style set in DialogSettings.
        messageDialog.dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okButton, null)
                .setNegativeButton(cancelButton, null)
                .create();
        messageDialog.dialog.show();
        // Replaces the button's own dismissing click, so the listener decides whether the dialog stays.
        messageDialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            OnDialogButtonClickListener listener = messageDialog.onOkButtonClickListener;
            if (listener == null || !listener.onClick(messageDialog, v)) {
                messageDialog.dialog.dismiss();
            }
        });
        return messageDialog;
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        this.onOkButtonClickListener = listener;
        return this;
    }
}
