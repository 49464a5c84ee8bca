/*
 * Wires NovaSettinglistActivity's three bound views from the inflated layout by id, and clears
 * them again on unbind. Utils.findRequiredViewAsType throws if a view is missing or has the wrong
 * type, so the layout must contain rv, ijk_back and hi_setting_text.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blackview.kapture.R;

public class NovaSettinglistActivity_ViewBinding implements Unbinder {
  private NovaSettinglistActivity target;

  public NovaSettinglistActivity_ViewBinding(NovaSettinglistActivity target, View source) {
    this.target = target;

    target.rv_recycler = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv_recycler'", RecyclerView.class);
    target.ijk_back = Utils.findRequiredViewAsType(source, R.id.ijk_back, "field 'ijk_back'", RelativeLayout.class);
    target.hi_setting_text = Utils.findRequiredViewAsType(source, R.id.hi_setting_text, "field 'hi_setting_text'", TextView.class);
  }

  @Override
  public void unbind() {
    NovaSettinglistActivity target = this.target;
    // unbind may run only once; target is nulled before the fields, so a second call fails this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_recycler = null;
    target.ijk_back = null;
    target.hi_setting_text = null;
  }
}
