/*
 * Connects the three view fields of HiSettinglistActivity to views inside a given root. The
 * constructor looks each one up by id and type, and unbind sets all three fields back to null.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blackview.kapture.R;

public class HiSettinglistActivity_ViewBinding implements Unbinder {
  private HiSettinglistActivity target;

  public HiSettinglistActivity_ViewBinding(HiSettinglistActivity target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.ijk_back = Utils.findRequiredViewAsType(source, R.id.ijk_back, "field 'ijk_back'", RelativeLayout.class);
    target.hi_setting_text = Utils.findRequiredViewAsType(source, R.id.hi_setting_text, "field 'hi_setting_text'", TextView.class);
  }

  @Override
  public void unbind() {
    HiSettinglistActivity target = this.target;
    // Clearing target makes a second unbind call throw, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.ijk_back = null;
    target.hi_setting_text = null;
  }
}
