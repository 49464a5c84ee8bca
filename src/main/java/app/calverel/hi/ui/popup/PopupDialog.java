/*
 * Builds a centred single-choice popup on the platform AlertDialog. The Builder passes items and
 * cancelability straight to an AlertDialog.Builder, and keeps the PopupCallback and pixel size
 * until show(). All setters must be called before show(), because show() reads the callback, width
 * and height only once. The window size is applied after dialog.show(), so it is set on a dialog
 * that is already showing.
 */
package app.calverel.hi.ui.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;

import app.calverel.hi.ui.popup.callback.OnItemSelectedListener;
import app.calverel.hi.ui.popup.callback.PopupCallback;

/**
 * A centred single-choice list: the checked row is marked, picking a row closes the popup and
 * reports the row. Width and height are in pixels; unset ones wrap the content.
 */
public final class PopupDialog {

    private PopupDialog() {
    }

    /**
     * Wraps an AlertDialog.Builder. Everything except the callback, width and height goes to the
     * wrapped builder immediately.
     */
    public static class Builder {
        private final AlertDialog.Builder builder;
        private PopupCallback callback;
        private int width;
        private int height;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setPopupCallback(PopupCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setItems(String[] items, int checkedPosition, OnItemSelectedListener listener) {
            // Picking a row closes the popup, which also triggers the PopupCallback's onDismiss
            // when one is set. The index `which` selects from items, so tapping the third row
            // reports 2 and items[2].
            builder.setSingleChoiceItems(items, checkedPosition, (dialog, which) -> {
                dialog.dismiss();
                listener.onItemSelected(which, items[which]);
            });
            return this;
        }

        public void show() {
            AlertDialog dialog = builder.create();
            // Without a callback, no show or dismiss listeners are installed.
            if (callback != null) {
                dialog.setOnShowListener(d -> callback.onShow());
                dialog.setOnDismissListener(d -> callback.onDismiss());
            }
            dialog.show();
            // A width or height of 0 or less, including one never set, falls back to WRAP_CONTENT.
            // For example, setWidth(800) with no height gives a window 800 px wide and as tall as
            // its content.
            dialog.getWindow().setLayout(width > 0 ? width : WindowManager.LayoutParams.WRAP_CONTENT,
                    height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
