/*
 * Binds PersonalSettingActivity's back and language rows and sends clicks on either to its
 * onViewClicked through a debouncing listener. Both views are also stored here so unbind can
 * remove their listeners after clearing the activity's fields. Calling unbind a second time
 * throws.
 */
package cn.com.jalnenor.azdome.ui.activity.personal;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.kapture.R;

public class PersonalSettingActivity_ViewBinding implements Unbinder {
  private PersonalSettingActivity target;

  private View viewIjkBack;

  private View viewSettingsLanguage;

  public PersonalSettingActivity_ViewBinding(final PersonalSettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no ijk_back view; the string names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.ijk_back, "field 'ijk_back' and method 'onViewClicked'");
    target.ijk_back = Utils.castView(view, R.id.ijk_back, "field 'ijk_back'", RelativeLayout.class);
    // Kept for unbind, which nulls target.ijk_back before it removes this listener.
    viewIjkBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The language row uses the same pattern: it must exist and be a RelativeLayout, or binding
    // fails.
    view = Utils.findRequiredView(source, R.id.settings_language, "field 'settings_language' and method 'onViewClicked'");
    target.settings_language = Utils.castView(view, R.id.settings_language, "field 'settings_language'", RelativeLayout.class);
    viewSettingsLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalSettingActivity target = this.target;
    // A null target means the bindings were already released, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ijk_back = null;
    target.settings_language = null;

    // Clearing each listener releases the anonymous class that holds the activity.
    viewIjkBack.setOnClickListener(null);
    viewIjkBack = null;
    viewSettingsLanguage.setOnClickListener(null);
    viewSettingsLanguage = null;
  }
}
