/*
 * Looks up every view LiveHiActivity needs in the given root and writes each one into the
 * activity's fields. Sixteen of these views also get a debounced click listener that passes the
 * clicked view to onViewClicked. The clickable views are also kept here, so that unbind can detach
 * their listeners after nulling every activity field it set. unbind may run only once.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.ui.widgets.TextImageView;
import com.blackview.kapture.R;
import com.dueeeke.videoplayer.player.IjkVideoView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds LiveHiActivity's views and routes the clicks of its buttons to onViewClicked.
 */
public class LiveHiActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind. A null value marks the binding as released.
   */
  private LiveHiActivity target;

  /**
   * Each viewXxx field holds a clickable view only so that unbind can remove its listener. Three
   * of these views (ijk_back, ll_live_mic_h, ll_live_shot_h) have no field on the activity.
   */
  private View viewCvLiveMicV;

  private View viewCvLivePicInPic;

  private View viewIjkBack;

  private View viewCvLiveGalley;

  private View viewCvLiveResolution;

  private View viewCvLiveRecord;

  private View viewIjkSettings;

  /**
   * Same object as target.frameLayout. This separate reference lets unbind still reach the view
   * after the activity's field has been nulled.
   */
  private View viewFrameLayout;

  private View viewLiveBack;

  private View viewTvLiveResolutionH;

  private View viewTvLiveRecordH;

  private View viewLlLiveMicH;

  private View viewLiveHorizontalScreen;

  private View viewLiveVerticalScreen;

  private View viewLlLiveShotH;

  private View viewTvLiveSnap;

  /**
   * Every lookup is required: a missing id or a wrong view type throws from Utils with the quoted
   * description in the message. So the source must be a layout that contains all these ids. target
   * is final because the anonymous listeners capture it.
   */
  public LiveHiActivity_ViewBinding(final LiveHiActivity target, View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first, so that one object can be cast to the field's type and also
    // receive the listener. The description names both uses for the error text.
    view = Utils.findRequiredView(source, R.id.frameLayout, "field 'frameLayout' and method 'onViewClicked'");
    // castView throws if the view with this id is not a FrameLayout.
    target.frameLayout = Utils.castView(view, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    viewFrameLayout = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // has run on the main thread. That flag is shared by all such listeners, so a fast tap on a
    // second button is ignored too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All sixteen listeners call this same method with the clicked view, so onViewClicked has
        // to dispatch on the view's id.
        target.onViewClicked(v);
      }
    });
    // No listener here: this binding and the other findRequiredViewAsType bindings are
    // display-only.
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gifImageView, "field 'gifImageView'", GifImageView.class);
    // The horizontal and vertical screen buttons are separate views, each with its own field,
    // listener and view reference.
    view = Utils.findRequiredView(source, R.id.live_horizontal_screen, "field 'mHorizontal' and method 'onViewClicked'");
    target.mHorizontal = Utils.castView(view, R.id.live_horizontal_screen, "field 'mHorizontal'", LinearLayout.class);
    viewLiveHorizontalScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_vertical_screen, "field 'mVertical' and method 'onViewClicked'");
    target.mVertical = Utils.castView(view, R.id.live_vertical_screen, "field 'mVertical'", LinearLayout.class);
    viewLiveVerticalScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ijk_settings, "field 'mSettings' and method 'onViewClicked'");
    target.mSettings = Utils.castView(view, R.id.ijk_settings, "field 'mSettings'", RelativeLayout.class);
    viewIjkSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLive = Utils.findRequiredViewAsType(source, R.id.cv_live, "field 'mLive'", LinearLayout.class);
    // mProgress is typed as an ImageView, so the layout's progress id must hold an ImageView and
    // not a ProgressBar.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ImageView.class);
    target.mMicImage = Utils.findRequiredViewAsType(source, R.id.iv_microphone, "field 'mMicImage'", ImageView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.cv_live_switch, "field 'mSwitch'", CardView.class);
    view = Utils.findRequiredView(source, R.id.cv_live_galley, "field 'mGalley' and method 'onViewClicked'");
    target.mGalley = Utils.castView(view, R.id.cv_live_galley, "field 'mGalley'", CardView.class);
    viewCvLiveGalley = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_live_resolution, "field 'mResolution' and method 'onViewClicked'");
    target.mResolution = Utils.castView(view, R.id.cv_live_resolution, "field 'mResolution'", CardView.class);
    viewCvLiveResolution = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_live_record, "field 'mRecord' and method 'onViewClicked'");
    target.mRecord = Utils.castView(view, R.id.cv_live_record, "field 'mRecord'", CardView.class);
    viewCvLiveRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'mTvModel'", TextImageView.class);
    view = Utils.findRequiredView(source, R.id.cv_live_pic_in_pic, "field 'mPicInPic' and method 'onViewClicked'");
    target.mPicInPic = Utils.castView(view, R.id.cv_live_pic_in_pic, "field 'mPicInPic'", CardView.class);
    viewCvLivePicInPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // One view with id tv_live_snap fills two fields, so mTvLiveText and tvSnapshot end up
    // pointing to the same TextImageView. A change made through either field shows through the
    // other.
    view = Utils.findRequiredView(source, R.id.tv_live_snap, "field 'mTvLiveText' and field 'tvSnapshot' and method 'onViewClicked'");
    target.mTvLiveText = Utils.castView(view, R.id.tv_live_snap, "field 'mTvLiveText'", TextImageView.class);
    // The second cast returns the same object and only checks its type for the second field.
    target.tvSnapshot = Utils.castView(view, R.id.tv_live_snap, "field 'tvSnapshot'", TextImageView.class);
    viewTvLiveSnap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFunction = Utils.findRequiredViewAsType(source, R.id.cl_live_function, "field 'mFunction'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.live_back, "field 'mLiveBack' and method 'onViewClicked'");
    target.mLiveBack = Utils.castView(view, R.id.live_back, "field 'mLiveBack'", LinearLayout.class);
    viewLiveBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mTimer_no and mTimer_no_h are plain TextViews, while mTimer and mLiveVideoTimeH further down
    // are Chronometers.
    target.mTimer_no = Utils.findRequiredViewAsType(source, R.id.tv_live_time, "field 'mTimer_no'", TextView.class);
    target.mTimer_no_h = Utils.findRequiredViewAsType(source, R.id.tv_live_time_h, "field 'mTimer_no_h'", TextView.class);
    // cv_live_mic_v gets both a field and a listener. The horizontal mic row, ll_live_mic_h, is
    // bound further down for clicks only.
    view = Utils.findRequiredView(source, R.id.cv_live_mic_v, "field 'mVoice' and method 'onViewClicked'");
    target.mVoice = Utils.castView(view, R.id.cv_live_mic_v, "field 'mVoice'", CardView.class);
    viewCvLiveMicV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Field names and ids differ from here on, for example iv_vlc_sd_card fills ijk_img_sd. When
    // changing the layout, search by id.
    target.ijk_img_sd = Utils.findRequiredViewAsType(source, R.id.iv_vlc_sd_card, "field 'ijk_img_sd'", ImageView.class);
    target.ijk_img_sd_no = Utils.findRequiredViewAsType(source, R.id.tv_vlc_sd_card_no, "field 'ijk_img_sd_no'", TextImageView.class);
    // The clickable tv_live_resolution_h goes to mLiveResolution. mResolutionText, bound later to
    // mpopu_tv_resolution, is display-only.
    view = Utils.findRequiredView(source, R.id.tv_live_resolution_h, "field 'mLiveResolution' and method 'onViewClicked'");
    target.mLiveResolution = Utils.castView(view, R.id.tv_live_resolution_h, "field 'mLiveResolution'", TextImageView.class);
    viewTvLiveResolutionH = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_live_record_h, "field 'mLiveRecordH' and method 'onViewClicked'");
    target.mLiveRecordH = Utils.castView(view, R.id.tv_live_record_h, "field 'mLiveRecordH'", TextImageView.class);
    viewTvLiveRecordH = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_live_time_v_h fills mLiveVideoTimeH and tv_live_time_v fills mTimer. The two ids differ
    // only by the trailing _h.
    target.mLiveVideoTimeH = Utils.findRequiredViewAsType(source, R.id.tv_live_time_v_h, "field 'mLiveVideoTimeH'", Chronometer.class);
    target.mTimer = Utils.findRequiredViewAsType(source, R.id.tv_live_time_v, "field 'mTimer'", Chronometer.class);
    target.video_view = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'video_view'", IjkVideoView.class);
    target.mMic_pic = Utils.findRequiredViewAsType(source, R.id.ijk_mic_pic, "field 'mMic_pic'", LinearLayout.class);
    target.linear_rec = Utils.findRequiredViewAsType(source, R.id.linear_rec, "field 'linear_rec'", LinearLayout.class);
    // ijk_voice and ijk_record come from ids ijk_img_set_mic and ijk_img_record, and neither gets
    // a listener.
    target.ijk_voice = Utils.findRequiredViewAsType(source, R.id.ijk_img_set_mic, "field 'ijk_voice'", TextImageView.class);
    target.ijk_record = Utils.findRequiredViewAsType(source, R.id.ijk_img_record, "field 'ijk_record'", TextImageView.class);
    target.app_bar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'app_bar'", AppBarLayout.class);
    target.mLinearHead = Utils.findRequiredViewAsType(source, R.id.ll_live_head, "field 'mLinearHead'", LinearLayout.class);
    target.mLinearBottom = Utils.findRequiredViewAsType(source, R.id.ll_live_bottom, "field 'mLinearBottom'", LinearLayout.class);
    target.mResolutionText = Utils.findRequiredViewAsType(source, R.id.mpopu_tv_resolution, "field 'mResolutionText'", TextView.class);
    // ll_live_shot becomes liveSnapshot with no listener, whereas ll_live_shot_h below gets a
    // listener but no field.
    target.liveSnapshot = Utils.findRequiredViewAsType(source, R.id.ll_live_shot, "field 'liveSnapshot'", LinearLayout.class);
    target.tvRes = Utils.findRequiredViewAsType(source, R.id.tv_res, "field 'tvRes'", TextImageView.class);
    // A click-only binding: the description names only the method, and the view is reachable
    // solely through viewIjkBack.
    view = Utils.findRequiredView(source, R.id.ijk_back, "method 'onViewClicked'");
    viewIjkBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_live_mic_h, "method 'onViewClicked'");
    viewLlLiveMicH = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_live_shot_h, "method 'onViewClicked'");
    viewLlLiveShotH = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the activity fields first and the listeners after. The view fields hold their own
   * references, so the second half still works once the activity's copies are null.
   */
  @Override
  public void unbind() {
    LiveHiActivity target = this.target;
    // The first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.gifImageView = null;
    target.mHorizontal = null;
    target.mVertical = null;
    target.mSettings = null;
    target.mLive = null;
    target.mProgress = null;
    target.mMicImage = null;
    target.mSwitch = null;
    target.mGalley = null;
    target.mResolution = null;
    target.mRecord = null;
    target.mTvModel = null;
    target.mPicInPic = null;
    // mTvLiveText and tvSnapshot, cleared further down, share one view. Both must be nulled for
    // the activity to let go of it.
    target.mTvLiveText = null;
    target.mFunction = null;
    target.mLiveBack = null;
    target.mTimer_no = null;
    target.mTimer_no_h = null;
    target.mVoice = null;
    target.ijk_img_sd = null;
    target.ijk_img_sd_no = null;
    target.mLiveResolution = null;
    target.mLiveRecordH = null;
    target.mLiveVideoTimeH = null;
    target.mTimer = null;
    target.video_view = null;
    target.mMic_pic = null;
    target.linear_rec = null;
    target.ijk_voice = null;
    target.ijk_record = null;
    target.app_bar = null;
    target.mLinearHead = null;
    target.mLinearBottom = null;
    target.mResolutionText = null;
    target.liveSnapshot = null;
    target.tvSnapshot = null;
    target.tvRes = null;

    // Removing the listeners drops each DebouncingOnClickListener's reference to target, so views
    // that outlive the activity do not keep it reachable.
    viewCvLiveMicV.setOnClickListener(null);
    viewCvLiveMicV = null;
    viewCvLivePicInPic.setOnClickListener(null);
    viewCvLivePicInPic = null;
    viewIjkBack.setOnClickListener(null);
    viewIjkBack = null;
    viewCvLiveGalley.setOnClickListener(null);
    viewCvLiveGalley = null;
    viewCvLiveResolution.setOnClickListener(null);
    viewCvLiveResolution = null;
    viewCvLiveRecord.setOnClickListener(null);
    viewCvLiveRecord = null;
    viewIjkSettings.setOnClickListener(null);
    viewIjkSettings = null;
    // Each view field is nulled right after its listener is removed, so the binder ends up holding
    // no views from the layout.
    viewFrameLayout.setOnClickListener(null);
    viewFrameLayout = null;
    viewLiveBack.setOnClickListener(null);
    viewLiveBack = null;
    viewTvLiveResolutionH.setOnClickListener(null);
    viewTvLiveResolutionH = null;
    viewTvLiveRecordH.setOnClickListener(null);
    viewTvLiveRecordH = null;
    viewLlLiveMicH.setOnClickListener(null);
    viewLlLiveMicH = null;
    viewLiveHorizontalScreen.setOnClickListener(null);
    viewLiveHorizontalScreen = null;
    viewLiveVerticalScreen.setOnClickListener(null);
    viewLiveVerticalScreen = null;
    viewLlLiveShotH.setOnClickListener(null);
    viewLlLiveShotH = null;
    viewTvLiveSnap.setOnClickListener(null);
    viewTvLiveSnap = null;
  }
}
