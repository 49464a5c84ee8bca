/*
 * Attaches ApActivity's two text fields, commit button and back view from the layout by id. The
 * commit and back views also get a debouncing click listener that calls onViewClicked. unbind
 * clears the activity's fields and the listeners, and it can run only once.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.kapture.R;

public class ApActivity_ViewBinding implements Unbinder {
  private ApActivity target;

  /**
   * The clickable views are kept here because unbind must still reach them after the activity's
   * fields are set to null.
   */
  private View btnLoginView;

  private View ijkBackView;

  public ApActivity_ViewBinding(final ApActivity target, View source) {
    this.target = target;

    target.etRemotessid = Utils.findRequiredViewAsType(source, R.id.et_login_wifi, "field 'etRemotessid'", EditText.class);
    target.etRemotepass = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etRemotepass'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_login_commit, "field 'btnRemoteAp' and method 'onViewClicked'");
    target.btnRemoteAp = Utils.castView(view, R.id.btn_login_commit, "field 'btnRemoteAp'", Button.class);
    btnLoginView = view;
    // The debounce drops a click that arrives before the previous one is handled, so a quick
    // double tap calls setWifi once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ijk_back, "field 'ijk_back' and method 'onViewClicked'");
    target.ijk_back = Utils.castView(view, R.id.ijk_back, "field 'ijk_back'", RelativeLayout.class);
    ijkBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ApActivity target = this.target;
    // Throws on a repeated unbind because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRemotessid = null;
    target.etRemotepass = null;
    target.btnRemoteAp = null;
    target.ijk_back = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    ijkBackView.setOnClickListener(null);
    ijkBackView = null;
  }
}
