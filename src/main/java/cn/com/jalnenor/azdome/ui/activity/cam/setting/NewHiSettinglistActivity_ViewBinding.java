/*
 * Binds the three views that NewHiSettinglistActivity declares with @BindView and later clears
 * them. The constructor requires each id to exist in the source view with the given type and
 * stores it in the activity field. unbind nulls those fields and may run only once.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blackview.kapture.R;

public class NewHiSettinglistActivity_ViewBinding implements Unbinder {
  private NewHiSettinglistActivity target;

  public NewHiSettinglistActivity_ViewBinding(NewHiSettinglistActivity target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.ijk_back = Utils.findRequiredViewAsType(source, R.id.ijk_back, "field 'ijk_back'", RelativeLayout.class);
    target.hi_setting_text = Utils.findRequiredViewAsType(source, R.id.hi_setting_text, "field 'hi_setting_text'", TextView.class);
  }

  @Override
  public void unbind() {
    NewHiSettinglistActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.ijk_back = null;
    target.hi_setting_text = null;
  }
}
