/*
 * Binds PersonalAboutDeviceActivity's back row and sends its clicks to onViewClicked through a
 * debouncing listener. The view is also kept here so unbind can remove the listener after clearing
 * the activity field. A second unbind throws.
 */
package cn.com.jalnenor.azdome.ui.activity.personal.tabs;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.kapture.R;

public class PersonalAboutDeviceActivity_ViewBinding implements Unbinder {
  private PersonalAboutDeviceActivity target;

  private View viewIjkBack;

  public PersonalAboutDeviceActivity_ViewBinding(final PersonalAboutDeviceActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails at bind time if the layout has no ijk_back view or it is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.ijk_back, "field 'ijk_back' and method 'onViewClicked'");
    target.ijk_back = Utils.castView(view, R.id.ijk_back, "field 'ijk_back'", RelativeLayout.class);
    viewIjkBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalAboutDeviceActivity target = this.target;
    // A null target means unbind has already run, so the repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ijk_back = null;

    // Uses the stored view, because target.ijk_back was just set to null.
    viewIjkBack.setOnClickListener(null);
    viewIjkBack = null;
  }
}
