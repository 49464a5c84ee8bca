/*
 * Binds GuideActivity's pager, indicator, start button and skip layout to the inflated layout.
 * findRequiredViewAsType throws if a view is missing or of the wrong type. No click listeners are
 * attached here, because GuideActivity sets its own in initView. unbind clears the target
 * reference before the four fields, and a second call throws IllegalStateException.
 */
package cn.com.jalnenor.azdome.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.privemex.widgets.viewpager.indicator.NormalIndicator;
import cn.com.privemex.widgets.viewpager.view.GlideViewPager;

import com.blackview.kapture.R;

public class GuideActivity_ViewBinding implements Unbinder {
    private GuideActivity target;

    public GuideActivity_ViewBinding(GuideActivity target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.splase_viewpager, "field 'viewPager'", GlideViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.splase_bottom_layout, "field 'indicator'", NormalIndicator.class);
        target.button = Utils.findRequiredViewAsType(source, R.id.splase_start_btn, "field 'button'", Button.class);
        target.ll_skip = Utils.findRequiredViewAsType(source, R.id.ll_skip, "field 'll_skip'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        GuideActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the fields, so any later unbind call fails the check above.
        this.target = null;

        target.viewPager = null;
        target.indicator = null;
        target.button = null;
        target.ll_skip = null;
    }
}
