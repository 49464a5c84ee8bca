/*
 * Binds FlashActivity.flash_img to the required ImageView in the layout, throwing if the view is
 * missing or of another type. unbind nulls the field and throws IllegalStateException if called a
 * second time.
 */
package cn.com.jalnenor.azdome.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blackview.kapture.R;

public class FlashActivity_ViewBinding implements Unbinder {
    private FlashActivity target;

    public FlashActivity_ViewBinding(FlashActivity target, View source) {
        this.target = target;

        target.flash_img = Utils.findRequiredViewAsType(source, R.id.flash_img, "field 'flash_img'", ImageView.class);
    }

    @Override
    public void unbind() {
        FlashActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so a repeat call hits the check above.
        this.target = null;

        target.flash_img = null;
    }
}
