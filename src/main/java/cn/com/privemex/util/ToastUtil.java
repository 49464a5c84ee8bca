/*
 * Shows toasts by handing creation and display to UiUtil.runOnUi, keeping a bottom toast in toast
 * and a centred one in centerToast. Every show first calls cancelAll, which cancels both toasts
 * and sets them to null, so a new message replaces whatever is on screen. The Res variants look up
 * the text through ResourceUtils first.
 */
package cn.com.privemex.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;
    private static Toast centerToast;
    /**
     * Cached id of the platform's toast text view; 0 means it has not been found yet.
     */
    private static int messageId;

    public static void showShortRes(int resId) {
        showShort(ResourceUtils.getString(resId));
    }

    public static void showShort(final String s) {
        showWithDuration(s, Toast.LENGTH_SHORT);
    }

    private static void showWithDuration(final String s, int duration) {
        cancelAll();
        // UiUtil.getContext is read on the calling thread; the toast is built inside the runnable
        // given to runOnUi.
        postShow(UiUtil.getContext(), s, duration);
    }

    private static void postShow(Context context, String s,
                                 int duration) {
        UiUtil.runOnUi(() -> {
            // A toast left from an earlier runnable gets the new text and duration instead of a
            // second instance being made.
            if (toast == null) {
                toast = Toast.makeText(context, s,
                        duration);
            } else {
                toast.setText(s);
                toast.setDuration(duration);
            }
            toast.show();
        });
    }

    public static void showLongRes(int resId) {
        showLong(ResourceUtils.getString(resId));
    }

    public static void showLong(final String s) {
        showWithDuration(s, Toast.LENGTH_LONG);
    }

    public static void showCenter(final String s) {
        cancelAll();
        showCenterOnUi(s);
    }

    private static void showCenterOnUi(final String s) {
        UiUtil.runOnUi(() -> {
            if (centerToast == null) {
                centerToast = Toast.makeText(UiUtil.getContext(), s,
                        Toast.LENGTH_SHORT);
            } else {
                centerToast.setText(s);
                centerToast.setDuration(Toast.LENGTH_SHORT);
            }
            if (messageId == 0) {
                // getIdentifier returns 0 when no such id exists, so the lookup repeats on later
                // calls.
                messageId = Resources.getSystem().getIdentifier("message",
                        "id",
                        "android");

            }
            // Centers the text inside the toast as well as placing the toast in the middle of the
            // screen. A text toast of a newer Android has no view of its own; it is only placed.
            if (centerToast.getView() != null) {
                ((TextView) centerToast.getView().findViewById(messageId)).setGravity(Gravity.CENTER);
            }
            centerToast.setGravity(Gravity.CENTER, 0, 0);
            centerToast.show();
        });

    }

    public static void cancelAll() {
        if (toast != null) {
            toast.cancel();
            // Nulling makes the next show build a new Toast rather than reuse the cancelled one.
            toast = null;
        }
        if (centerToast != null) {
            centerToast.cancel();
            centerToast = null;
        }
    }
}
