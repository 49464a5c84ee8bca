/*
 * Fills in an AlertDialog and shows it. Every show overload resolves its texts to strings and
 * passes them to open. open sets cancelability, title, message and the OK button, adds Cancel only
 * for a non-null cancel listener, then shows the dialog. Int overloads read resources from the
 * dialog's own context.
 */
package cn.com.jalnenor.azdome.ui.widgets;

import android.app.AlertDialog;
import android.content.Context;

import com.blackview.kapture.R;

/**
 * Confirm dialog with an OK button and, when a cancel listener is given, a Cancel button. The show
 * methods set up and show the dialog they are handed; a title of 0 or null shows none.
 */
public class ConfirmDialog extends AlertDialog {

    public interface CancelListener {
        void onCancel();
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Private, so instances come only from create.
     */
    private ConfirmDialog(Context context) {
        super(context);
    }

    public static ConfirmDialog create(Context context) {
        return new ConfirmDialog(context);
    }

    public static void show(ConfirmDialog dialog, boolean cancelable, int title, int message, ConfirmListener confirm) {
        show(dialog, cancelable, title, message, 0, null, confirm);
    }

    public static void show(ConfirmDialog dialog, boolean cancelable, int title, int message, CancelListener cancel, ConfirmListener confirm) {
        show(dialog, cancelable, title, message, 0, cancel, confirm);
    }

    /**
     * confirmText is the OK button's text; 0 keeps the default.
     */
    public static void show(ConfirmDialog dialog, boolean cancelable, int title, int message, int confirmText,
                            CancelListener cancel, ConfirmListener confirm) {
        Context context = dialog.getContext();
        // Only title and confirmText accept 0. message must be a real string resource, because
        // getString(0) throws Resources.NotFoundException. For example, show(d, true, 0, msgId, 0,
        // null, ok) gives no title, that message and the default OK label.
        open(dialog, cancelable, title == 0 ? null : context.getString(title), context.getString(message),
                context.getString(confirmText == 0 ? R.string.cam_album_confirm : confirmText), cancel, confirm);
    }

    public static void show(ConfirmDialog dialog, boolean cancelable, String title, String message, ConfirmListener confirm) {
        show(dialog, cancelable, title, message, null, confirm);
    }

    public static void show(ConfirmDialog dialog, boolean cancelable, String title, String message,
                            CancelListener cancel, ConfirmListener confirm) {
        // String callers always get the default OK label; a null title shows no title.
        open(dialog, cancelable, title, message, dialog.getContext().getString(R.string.cam_album_confirm), cancel, confirm);
    }

    private static void open(ConfirmDialog dialog, boolean cancelable, String title, String message, String ok,
                             CancelListener cancel, ConfirmListener confirm) {
        dialog.setCancelable(cancelable);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // confirm must be non-null, or pressing OK throws.
        dialog.setButton(BUTTON_POSITIVE, ok, (d, which) -> confirm.onConfirm());
        // setButton replaces a slot's text and listener. A reused dialog therefore keeps a Cancel
        // button from an earlier call when this call passes none.
        if (cancel != null) {
            dialog.setButton(BUTTON_NEGATIVE, dialog.getContext().getString(R.string.cam_album_cancel), (d, which) -> cancel.onCancel());
        }
        dialog.show();
    }
}
