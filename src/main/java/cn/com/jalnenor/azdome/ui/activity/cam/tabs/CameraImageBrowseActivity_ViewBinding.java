/*
 * Binds CameraImageBrowseActivity's pager, hint text and the download and delete buttons by id,
 * and routes clicks on both buttons to onViewClicked. Each button view is looked up once, cast to
 * TextView for its field, and kept in downView or delView so unbind can remove its click listener.
 * ButterKnife's DebouncingOnClickListener ignores further clicks until a posted re-enable runs, so
 * a quick double tap does not run the handler twice. unbind nulls the fields and listeners and
 * throws if called a second time.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.tabs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.ui.widgets.view.BanViewPager;

import com.blackview.kapture.R;

public class CameraImageBrowseActivity_ViewBinding implements Unbinder {
  private CameraImageBrowseActivity target;

  /**
   * Kept only so unbind can clear the listener set on this view.
   */
  private View downView;

  private View delView;

  public CameraImageBrowseActivity_ViewBinding(CameraImageBrowseActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", BanViewPager.class);
    target.mHint = Utils.findRequiredViewAsType(source, R.id.image_hint, "field 'mHint'", TextView.class);
    View view;
    // The same view serves as the mDown field and as the click target, so one lookup does both.
    view = Utils.findRequiredView(source, R.id.image_down, "field 'mDown' and method 'onViewClicked'");
    target.mDown = Utils.castView(view, R.id.image_down, "field 'mDown'", TextView.class);
    downView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_del, "field 'mDel' and method 'onViewClicked'");
    target.mDel = Utils.castView(view, R.id.image_del, "field 'mDel'", TextView.class);
    delView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CameraImageBrowseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mHint = null;
    target.mDown = null;
    target.mDel = null;

    // Removes the click listeners so the views no longer call into the released activity.
    downView.setOnClickListener(null);
    downView = null;
    delView.setOnClickListener(null);
    delView = null;
  }
}
