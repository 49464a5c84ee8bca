/*
 * Generated ButterKnife binding for HiVideoActivity, built on the binding of its base video
 * activity. The superclass constructor runs first and binds the base views. This constructor then
 * finds eleven required views and gives each a debouncing click listener that calls onViewClicked
 * on the activity, so that one method handles every click by view id. unbind clears these
 * listeners and references, then calls the superclass unbind to release the base bindings.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.kapture.R;

public class HiVideoActivity_ViewBinding extends BaseIjkVideoActivity_ViewBinding {
  /**
   * Kept apart from any reference in the superclass. Here it serves only as the once-only guard in
   * unbind, since the listeners capture the constructor parameter.
   */
  private HiVideoActivity target;

  /**
   * Each view field is held only so unbind can detach its listener.
   */
  private View viewIjkSettings;

  private View viewIjkSnapShot;

  private View viewIjkGallery;

  private View viewRlMode;

  private View viewIjkHorizontal;

  private View viewIjkBack;

  private View viewIjkImgCapture;

  private View viewIjkRelRecord;

  private View viewImgIjkMode;

  private View viewIjkImgCaptureH;

  private View viewIjkSwitch;

  public HiVideoActivity_ViewBinding(final HiVideoActivity target, View source) {
    // The superclass constructor must run first and binds the fields that belong to the base
    // activity.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when the id is missing from the layout. The
    // message string names onViewClicked as the method that needed the view.
    view = Utils.findRequiredView(source, R.id.ijk_settings, "method 'onViewClicked'");
    viewIjkSettings = view;
    // The debouncing listener drops a click that arrives before the main thread has handled the
    // previous one, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ijk_snap_shot, "method 'onViewClicked'");
    viewIjkSnapShot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ijk_gallery, "method 'onViewClicked'");
    viewIjkGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mode, "method 'onViewClicked'");
    viewRlMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ijk_horizontal, "method 'onViewClicked'");
    viewIjkHorizontal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ijk_back, "method 'onViewClicked'");
    viewIjkBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ijk_img_capture, "method 'onViewClicked'");
    viewIjkImgCapture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ijk_rel_record, "method 'onViewClicked'");
    viewIjkRelRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_ijk_mode, "method 'onViewClicked'");
    viewImgIjkMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ijk_img_capture_h, "method 'onViewClicked'");
    viewIjkImgCaptureH = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ijk_switch, "method 'onViewClicked'");
    viewIjkSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Checked before any view is touched, because a second call would find every view field
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching each listener removes its captured reference to the activity, and the field is
    // then nulled.
    viewIjkSettings.setOnClickListener(null);
    viewIjkSettings = null;
    viewIjkSnapShot.setOnClickListener(null);
    viewIjkSnapShot = null;
    viewIjkGallery.setOnClickListener(null);
    viewIjkGallery = null;
    viewRlMode.setOnClickListener(null);
    viewRlMode = null;
    viewIjkHorizontal.setOnClickListener(null);
    viewIjkHorizontal = null;
    viewIjkBack.setOnClickListener(null);
    viewIjkBack = null;
    viewIjkImgCapture.setOnClickListener(null);
    viewIjkImgCapture = null;
    viewIjkRelRecord.setOnClickListener(null);
    viewIjkRelRecord = null;
    viewImgIjkMode.setOnClickListener(null);
    viewImgIjkMode = null;
    viewIjkImgCaptureH.setOnClickListener(null);
    viewIjkImgCaptureH = null;
    viewIjkSwitch.setOnClickListener(null);
    viewIjkSwitch = null;

    // Runs last, after this class has detached its own listeners, so the base bindings are
    // released too.
    super.unbind();
  }
}
