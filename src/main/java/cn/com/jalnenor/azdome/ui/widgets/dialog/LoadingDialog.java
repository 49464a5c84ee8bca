package cn.com.jalnenor.azdome.ui.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.blackview.kapture.R;

/**
 * Progress dialog: showProgress shows it (if hidden) with a message and the percentage done.
 * Built with LoadingDialogBuilder; cancelling it runs the OnCancelCallback.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;
    private OnCancelCallback cancelCallback;

    public interface OnCancelCallback {
        void onCancel();
    }

    private LoadingDialog(Context context, int style) {
        super(context, style);
        setContentView(R.layout.dialog_dash_progress);
        messageView = findViewById(R.id.tv_message);
        setOnCancelListener(dialog -> {
            if (cancelCallback != null) {
                cancelCallback.onCancel();
            }
        });
    }

    public void setOnCancelCallback(OnCancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    /**
     * @param showPercent whether the percentage follows the message, e.g. "Downloading… 40%"
     */
    public void showProgress(int percent, int messageRes, boolean showPercent) {
        String message = getContext().getString(messageRes);
        messageView.setText(showPercent ? message + " " + percent + "%" : message);
        if (!isShowing()) {
            show();
        }
    }

    public static class LoadingDialogBuilder {
        private final Context context;
        private int style;
        private boolean cancelable = true;

        public LoadingDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * A dialog theme resource; 0 takes the context's default dialog theme.
         */
        public LoadingDialogBuilder setStyle(int style) {
            this.style = style;
            return this;
        }

        public LoadingDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context, style);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
