/*
 * Builds a Snackbar on the activity's content view from settings collected in Builder. Each setter
 * returns the builder for chaining, and show applies all settings at once. Unset fields give the
 * defaults: no icon, 2000 ms, the snackbar's own background and gravity, and no action.
 */
package cn.com.jalnenor.azdome.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A snackbar-style tip shown over the activity's content: text with an optional icon in front,
 * an optional action button, a background colour and a duration in milliseconds.
 */
public final class TipToast {

    private TipToast() {
    }

    public static class Builder {
        /**
         * Must be an Activity, because show casts it to find android.R.id.content.
         */
        private final Context context;
        private CharSequence text = "";
        private int icon;
        private long duration = 2000;
        private int backgroundColor;
        private int gravity;
        /**
         * Read only when action is set; setAction sets both together.
         */
        private int actionText;
        private Runnable action;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setText(int textRes) {
            return setText(context.getString(textRes));
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setIcon(int iconRes) {
            this.icon = iconRes;
            return this;
        }

        public Builder setDuration(long millis) {
            this.duration = millis;
            return this;
        }

        /**
         * colorRes is a colour resource; 0 keeps the snackbar's own background.
         */
        public Builder setBackgroundColor(int colorRes) {
            this.backgroundColor = colorRes;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setAction(int textRes, Runnable action) {
            this.actionText = textRes;
            this.action = action;
            return this;
        }

        public void show() {
            SpannableStringBuilder message = new SpannableStringBuilder(text);
            if (icon != 0) {
                // Two spaces go in front and the image span covers the first, so "Saved" shows as
                // the icon, a space, then "Saved".
                message.insert(0, "  ").setSpan(new ImageSpan(context, icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            View content = ((Activity) context).findViewById(android.R.id.content);
            // Snackbar reads a positive duration as milliseconds. The cast keeps only the low 32
            // bits, so only values within int range mean what they say.
            Snackbar snackbar = Snackbar.make(content, message, (int) duration);
            if (action != null) {
                snackbar.setAction(actionText, v -> action.run());
            }
            View view = snackbar.getView();
            if (backgroundColor != 0) {
                view.setBackgroundColor(ContextCompat.getColor(context, backgroundColor));
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Gravity is applied only when the snackbar view has FrameLayout layout params;
            // otherwise the setting has no effect.
            if (gravity != 0 && params instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) params).gravity = gravity;
            }
            snackbar.show();
        }
    }
}
