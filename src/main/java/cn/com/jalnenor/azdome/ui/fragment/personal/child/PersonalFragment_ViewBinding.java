/*
 * Connects PersonalFragment's three row fields to their views and sends their clicks to
 * onViewClicked. The constructor fills the fields and keeps each clicked view in its own field so
 * unbind can later detach the listeners. unbind may run only once, and after it the fragment's row
 * fields are null.
 */
package cn.com.jalnenor.azdome.ui.fragment.personal.child;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.kapture.R;

public class PersonalFragment_ViewBinding implements Unbinder {
  private PersonalFragment target;

  private View personalSettingView;

  private View personalAboutView;

  private View settingsLogView;

  /**
   * For each row, findRequiredView fails with the given description if the id is missing from the
   * layout. castView checks the type, and the view is kept for unbind. The
   * DebouncingOnClickListener drops repeat clicks that arrive in quick succession before handing
   * the view to onViewClicked.
   */
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.personal_setting, "field 'personal_setting' and method 'onViewClicked'");
    target.personal_setting = Utils.castView(view, R.id.personal_setting, "field 'personal_setting'", RelativeLayout.class);
    personalSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_about, "field 'personal_about' and method 'onViewClicked'");
    target.personal_about = Utils.castView(view, R.id.personal_about, "field 'personal_about'", RelativeLayout.class);
    personalAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.settings_log, "field 'settings_log' and method 'onViewClicked'");
    target.settings_log = Utils.castView(view, R.id.settings_log, "field 'settings_log'", TextView.class);
    settingsLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * target doubles as the bound flag: a second call finds it null and throws, so the fields and
   * listeners are cleared only once.
   */
  @Override
  public void unbind() {
    PersonalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.personal_setting = null;
    target.personal_about = null;
    target.settings_log = null;

    // Each click listener is removed before its view reference is dropped, so the views no longer
    // call into a fragment whose fields are now null.
    personalSettingView.setOnClickListener(null);
    personalSettingView = null;
    personalAboutView.setOnClickListener(null);
    personalAboutView = null;
    settingsLogView.setOnClickListener(null);
    settingsLogView = null;
  }
}
