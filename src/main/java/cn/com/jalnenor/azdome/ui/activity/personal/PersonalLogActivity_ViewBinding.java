/*
 * Connects PersonalLogActivity's annotated fields to views found under source, and sends clicks on
 * both header labels to its onViewClicked. The two clickable views are also kept in this object's
 * own fields, because unbind clears the activity's fields but must still remove the listeners.
 * unbind works once; a second call throws.
 */
package cn.com.jalnenor.azdome.ui.activity.personal;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.ui.widgets.view.BanViewPager;

import com.blackview.kapture.R;

public class PersonalLogActivity_ViewBinding implements Unbinder {
  private PersonalLogActivity target;

  private View viewPersonalLogin;

  private View viewPersonalRegistered;

  public PersonalLogActivity_ViewBinding(final PersonalLogActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when the id is missing or the view has the wrong type, and
    // they put the description string in the error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.personal_viewpager, "field 'mViewPager'", BanViewPager.class);
    target.relative_center = Utils.findRequiredViewAsType(source, R.id.relative_center, "field 'relative_center'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.personal_login, "field 'mlogin' and method 'onViewClicked'");
    target.mlogin = Utils.castView(view, R.id.personal_login, "field 'mlogin'", TextView.class);
    // A separate reference, because unbind sets target.mlogin to null before it removes this
    // view's listener.
    viewPersonalLogin = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap switches the page only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_registered, "field 'mReg' and method 'onViewClicked'");
    target.mReg = Utils.castView(view, R.id.personal_registered, "field 'mReg'", TextView.class);
    viewPersonalRegistered = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalLogActivity target = this.target;
    // A null target means unbind has already run, so a second call fails here instead of
    // dereferencing the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mViewPager = null;
    target.relative_center = null;
    target.mlogin = null;
    target.mReg = null;

    // Removing the listeners drops the anonymous classes, and with them their captured reference
    // to the activity.
    viewPersonalLogin.setOnClickListener(null);
    viewPersonalLogin = null;
    viewPersonalRegistered.setOnClickListener(null);
    viewPersonalRegistered = null;
  }
}
