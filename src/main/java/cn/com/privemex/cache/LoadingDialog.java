/*
 * Keeps at most one loading dialog on screen through the static instance field, which the
 * synchronized static methods replace or clear. showDefault and showWithMessage funnel into
 * showInternal. showInternal dismisses any dialog already showing, builds a new one for an
 * Activity context and shows it unless that Activity is finishing. dismissLoading hides the dialog
 * and drops the reference.
 */
package cn.com.privemex.cache;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.privemex.R;

import java.lang.ref.WeakReference;

public class LoadingDialog extends Dialog implements DialogInterface.OnCancelListener {

    private WeakReference<Context> contextRef = new WeakReference<Context>(null);
    private static volatile LoadingDialog instance;

    public LoadingDialog(Context context, CharSequence message) {
        super(context, R.style.DashProgressDialog);
        contextRef = new WeakReference<Context>(context);
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_dash_progress, null);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        // A null or empty message leaves whatever text the inflated layout already shows.
        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }
        addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setOnCancelListener(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Context context = contextRef.get();
    }

    public static synchronized void showDefault(Context context) {
        showWithMessage(context, "loading...");
    }

    public static synchronized void showWithMessage(Context context, CharSequence message) {
        showInternal(context, message, true);
    }

    public static synchronized void showInternal(Context context, CharSequence message, boolean cancelable) {
        try {
            if (instance != null && instance.isShowing()) {
                instance.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // A non-Activity context returns here after any old dialog was dismissed, with instance
        // still pointing to that old dialog.
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        instance = new LoadingDialog(context, message);
        instance.setCancelable(cancelable);
        if (instance != null && !instance.isShowing()
                && !((Activity) context).isFinishing())
            instance.show();
    }

    public static synchronized void dismissLoading() {
        try {
            if (instance != null && instance.isShowing()) {
                instance.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally so the next show starts fresh even when dismiss threw.
            instance = null;
        }
    }
}
