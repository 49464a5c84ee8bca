/*
 * Connects MstarCameraImageBrowseActivity to its layout: the constructor finds the pager, hint,
 * download and delete views and stores them in the activity's fields. It gives the download and
 * delete views debounced click listeners that both call onViewClicked. unbind reverses all of this
 * and may run only once.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.mstar;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.ui.widgets.view.BanViewPager;

import com.blackview.kapture.R;

public class MstarCameraImageBrowseActivity_ViewBinding implements Unbinder {
  private MstarCameraImageBrowseActivity target;

  private View downView;
  private View delView;

  public MstarCameraImageBrowseActivity_ViewBinding(MstarCameraImageBrowseActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type; the quoted string names the field in that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", BanViewPager.class);
    target.mHint = Utils.findRequiredViewAsType(source, R.id.image_hint, "field 'mHint'", TextView.class);
    View view;
    // Download and delete are looked up as plain views first, so each can be both cast into its
    // field and kept in downView or delView for clearing its listener later.
    view = Utils.findRequiredView(source, R.id.image_down, "field 'mDown' and method 'onViewClicked'");
    target.mDown = Utils.castView(view, R.id.image_down, "field 'mDown'", TextView.class);
    downView = view;
    // ButterKnife's debouncing listener drops a repeated click that arrives before the first one
    // has been handled, so a fast double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_del, "field 'mDel' and method 'onViewClicked'");
    target.mDel = Utils.castView(view, R.id.image_del, "field 'mDel'", TextView.class);
    delView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MstarCameraImageBrowseActivity target = this.target;
    // The target is cleared before the fields are nulled, so a second unbind call fails here and
    // does not run halfway.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mHint = null;
    target.mDown = null;
    target.mDel = null;

    // The click listeners are removed so that the views no longer hold the listeners, which hold
    // the activity.
    downView.setOnClickListener(null);
    downView = null;
    delView.setOnClickListener(null);
    delView = null;
  }
}
