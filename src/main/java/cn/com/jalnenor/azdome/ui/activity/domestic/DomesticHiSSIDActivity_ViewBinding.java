/*
 * Connects each view field of the SSID screen to its view under a given root, and later clears
 * those links. The constructor looks up each view by id with Utils.findRequiredViewAsType, which
 * throws if the view is missing or of another type. unbind sets every field back to null and can
 * run only once per instance.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blackview.kapture.R;

public class DomesticHiSSIDActivity_ViewBinding implements Unbinder {
  private DomesticHiSSIDActivity target;

  /**
   * The descriptive string passed with each lookup names the field in the error if a view cannot
   * be bound.
   */
  public DomesticHiSSIDActivity_ViewBinding(DomesticHiSSIDActivity target, View source) {
    this.target = target;

    target.ssid_relat = Utils.findRequiredViewAsType(source, R.id.ssid_relat, "field 'ssid_relat'", RelativeLayout.class);
    target.ssid_pass_relat = Utils.findRequiredViewAsType(source, R.id.ssid_pass_relat, "field 'ssid_pass_relat'", RelativeLayout.class);
    target.ssid_edit = Utils.findRequiredViewAsType(source, R.id.ssid_edit, "field 'ssid_edit'", EditText.class);
    target.ssid_edit_text = Utils.findRequiredViewAsType(source, R.id.ssid_edit_text, "field 'ssid_edit_text'", TextView.class);
    target.ssid_edit_pass = Utils.findRequiredViewAsType(source, R.id.ssid_edit_pass, "field 'ssid_edit_pass'", EditText.class);
    target.ssid_text_pass = Utils.findRequiredViewAsType(source, R.id.ssid_text_pass, "field 'ssid_text_pass'", TextView.class);
    target.ssid_back = Utils.findRequiredViewAsType(source, R.id.ssid_back, "field 'ssid_back'", RelativeLayout.class);
    target.ssid_settings = Utils.findRequiredViewAsType(source, R.id.ssid_settings, "field 'ssid_settings'", RelativeLayout.class);
    target.ssid_edit_renew = Utils.findRequiredViewAsType(source, R.id.ssid_edit_renew, "field 'ssid_edit_renew'", EditText.class);
    target.ssid_text_renew = Utils.findRequiredViewAsType(source, R.id.ssid_text_renew, "field 'ssid_text_renew'", TextView.class);
    target.ssid_default = Utils.findRequiredViewAsType(source, R.id.ssid_default, "field 'ssid_default'", TextView.class);
  }

  @Override
  public void unbind() {
    DomesticHiSSIDActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once the binding is
    // released.
    target.ssid_relat = null;
    target.ssid_pass_relat = null;
    target.ssid_edit = null;
    target.ssid_edit_text = null;
    target.ssid_edit_pass = null;
    target.ssid_text_pass = null;
    target.ssid_back = null;
    target.ssid_settings = null;
    target.ssid_edit_renew = null;
    target.ssid_text_renew = null;
    target.ssid_default = null;
  }
}
