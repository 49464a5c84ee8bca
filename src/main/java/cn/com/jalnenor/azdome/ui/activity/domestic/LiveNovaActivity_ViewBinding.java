/*
 * Looks up the widgets of LiveNovaActivity's layout in a view tree, assigns them to the activity's
 * fields, and makes seventeen views call the activity's onViewClicked with the clicked view.
 * Twelve click targets are also stored on the activity, so one lookup serves both the field and
 * the listener; five are click-only. The constructor stops with an exception at the first id that
 * is absent or of the wrong type. unbind may run once: it removes every listener and nulls all
 * thirty-six activity fields it filled, leaving the binding holding neither views nor the
 * activity.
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
 * Binds LiveNovaActivity's views and routes the clicks of its buttons to onViewClicked.
 */
public class LiveNovaActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the fields and the clicks. unbind sets it to null, which marks the
   * binding as already cleared.
   */
  private LiveNovaActivity target;

  /**
   * The seventeen view fields exist only so unbind can find each clicked view again and remove its
   * listener. The activity gets its own references through its fields.
   */
  private View viewCvLiveGalley;

  private View viewCvLiveMicV;

  private View viewLlLiveMicH;

  private View viewCvLivePicInPic;

  private View viewCvLiveRecord;

  private View viewTvLiveRecordH;

  private View viewCvLiveResolution;

  private View viewCvLiveSwitch;

  private View viewFrameLayout;

  private View viewIjkBack;

  private View viewIjkSettings;

  private View viewLiveBack;

  private View viewLiveHorizontalScreen;

  private View viewLiveVerticalScreen;

  private View viewLlLiveShotH;

  private View viewTvLiveSnap;

  private View viewTvLiveResolutionH;

  /**
   * target is final because each anonymous listener captures it. While a listener stays attached,
   * its view keeps the activity reachable, which is why unbind must detach every listener.
   */
  public LiveNovaActivity_ViewBinding(final LiveNovaActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call searches source by id and casts to the given class. It
    // throws IllegalStateException naming the quoted field if the id is absent. Fields assigned
    // before that failure stay assigned.
    target.video_view = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'video_view'", IjkVideoView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.iv_progress, "field 'mProgress'", ImageView.class);
    // This pattern serves a view that is both a field and a click target. findRequiredView fetches
    // it once, castView checks its type for the field, and the same object is kept for the
    // listener.
    view = Utils.findRequiredView(source, R.id.frameLayout, "field 'frameLayout' and method 'onViewClicked'");
    target.frameLayout = Utils.castView(view, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    viewFrameLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mLiveBack and viewLiveBack are the same object, so the activity can change this view's look
    // or visibility while clicks still arrive through the listener.
    view = Utils.findRequiredView(source, R.id.live_back, "field 'mLiveBack' and method 'onViewClicked'");
    target.mLiveBack = Utils.castView(view, R.id.live_back, "field 'mLiveBack'", LinearLayout.class);
    viewLiveBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mLive is the horizontal-screen button itself, not a separate container. Hiding mLive
    // therefore also hides that click target.
    view = Utils.findRequiredView(source, R.id.live_horizontal_screen, "field 'mLive' and method 'onViewClicked'");
    target.mLive = Utils.castView(view, R.id.live_horizontal_screen, "field 'mLive'", LinearLayout.class);
    viewLiveHorizontalScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mLinearHead is display-only: it gets a field but no listener, so clicks on it never reach
    // onViewClicked.
    target.mLinearHead = Utils.findRequiredViewAsType(source, R.id.linear_head, "field 'mLinearHead'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.live_vertical_screen, "field 'mVertical' and method 'onViewClicked'");
    target.mVertical = Utils.castView(view, R.id.live_vertical_screen, "field 'mVertical'", LinearLayout.class);
    viewLiveVerticalScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mHorizontal = Utils.findRequiredViewAsType(source, R.id.live_horizontal, "field 'mHorizontal'", LinearLayout.class);
    target.mTvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'mTvModel'", TextImageView.class);
    target.ijk_record = Utils.findRequiredViewAsType(source, R.id.ijk_record, "field 'ijk_record'", TextImageView.class);
    target.app_bar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'app_bar'", AppBarLayout.class);
    target.mFunction = Utils.findRequiredViewAsType(source, R.id.cl_function, "field 'mFunction'", ConstraintLayout.class);
    target.ijk_img_sd = Utils.findRequiredViewAsType(source, R.id.iv_sd, "field 'ijk_img_sd'", ImageView.class);
    target.ijk_img_sd_no = Utils.findRequiredViewAsType(source, R.id.iv_sd_no, "field 'ijk_img_sd_no'", TextImageView.class);
    target.mMic_pic = Utils.findRequiredViewAsType(source, R.id.mic_pic, "field 'mMic_pic'", LinearLayout.class);
    target.mMicImage = Utils.findRequiredViewAsType(source, R.id.iv_mic, "field 'mMicImage'", ImageView.class);
    target.ijk_voice = Utils.findRequiredViewAsType(source, R.id.tv_voice_v, "field 'ijk_voice'", TextImageView.class);
    // castView throws if the view with this id is not a CardView. The element type in the layout
    // must therefore match the declared class, as it must for the other CardView targets below.
    view = Utils.findRequiredView(source, R.id.cv_live_resolution, "field 'mResolution' and method 'onViewClicked'");
    target.mResolution = Utils.castView(view, R.id.cv_live_resolution, "field 'mResolution'", CardView.class);
    viewCvLiveResolution = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_live_mic_v, "field 'mVoice' and method 'onViewClicked'");
    target.mVoice = Utils.castView(view, R.id.cv_live_mic_v, "field 'mVoice'", CardView.class);
    viewCvLiveMicV = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three lookups are display-only fields placed between click targets. Their position in
    // the order matters only for which exception is hit first when ids are absent.
    target.linear_rec = Utils.findRequiredViewAsType(source, R.id.linear_rec, "field 'linear_rec'", LinearLayout.class);
    target.mLiveResolution = Utils.findRequiredViewAsType(source, R.id.tv_resolution_h, "field 'mLiveResolution'", TextImageView.class);
    target.tvRes = Utils.findRequiredViewAsType(source, R.id.tv_live_resolution, "field 'tvRes'", TextImageView.class);
    // mLiveRecordH is a TextImageView that is also clickable. Unlike the CardView targets, it is
    // cast to the project's own widget type.
    view = Utils.findRequiredView(source, R.id.tv_live_record_h, "field 'mLiveRecordH' and method 'onViewClicked'");
    target.mLiveRecordH = Utils.castView(view, R.id.tv_live_record_h, "field 'mLiveRecordH'", TextImageView.class);
    viewTvLiveRecordH = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_live_snap, "field 'tvSnapshot' and method 'onViewClicked'");
    target.tvSnapshot = Utils.castView(view, R.id.tv_live_snap, "field 'tvSnapshot'", TextImageView.class);
    viewTvLiveSnap = view;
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
    view = Utils.findRequiredView(source, R.id.cv_live_galley, "field 'mGalley' and method 'onViewClicked'");
    target.mGalley = Utils.castView(view, R.id.cv_live_galley, "field 'mGalley'", CardView.class);
    viewCvLiveGalley = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_live_pic_in_pic, "field 'mPicInPic' and method 'onViewClicked'");
    target.mPicInPic = Utils.castView(view, R.id.cv_live_pic_in_pic, "field 'mPicInPic'", CardView.class);
    viewCvLivePicInPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.sme_gif, "field 'gifImageView'", GifImageView.class);
    target.liveSnapshot = Utils.findRequiredViewAsType(source, R.id.live_snapshot, "field 'liveSnapshot'", LinearLayout.class);
    // mLinearBottom takes the view with id live_vertical, while mVertical above takes
    // live_vertical_screen. These are two separate views, despite the similar ids.
    target.mLinearBottom = Utils.findRequiredViewAsType(source, R.id.live_vertical, "field 'mLinearBottom'", LinearLayout.class);
    target.mResolutionText = Utils.findRequiredViewAsType(source, R.id.tv_resolution, "field 'mResolutionText'", TextView.class);
    target.mSettings = Utils.findRequiredViewAsType(source, R.id.setting, "field 'mSettings'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.cv_live_switch, "field 'mSwitch' and method 'onViewClicked'");
    target.mSwitch = Utils.castView(view, R.id.cv_live_switch, "field 'mSwitch'", CardView.class);
    viewCvLiveSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mTvLiveText takes iv_live_pic_in_pic, a view distinct from the clickable cv_live_pic_in_pic
    // stored as mPicInPic.
    target.mTvLiveText = Utils.findRequiredViewAsType(source, R.id.iv_live_pic_in_pic, "field 'mTvLiveText'", TextImageView.class);
    target.mTimer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'mTimer'", Chronometer.class);
    target.mLiveVideoTimeH = Utils.findRequiredViewAsType(source, R.id.timer_h, "field 'mLiveVideoTimeH'", Chronometer.class);
    // The remaining five are click-only: the description names just the method and the activity
    // gets no field for them. onViewClicked can tell them apart only by the view it receives.
    view = Utils.findRequiredView(source, R.id.ll_live_mic_h, "method 'onViewClicked'");
    viewLlLiveMicH = view;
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
    view = Utils.findRequiredView(source, R.id.ijk_settings, "method 'onViewClicked'");
    viewIjkSettings = view;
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
    view = Utils.findRequiredView(source, R.id.tv_live_resolution_h, "method 'onViewClicked'");
    viewTvLiveResolutionH = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Allowed once per binding. After it returns, none of the seventeen views calls the activity and
   * every field the constructor set is null.
   */
  @Override
  public void unbind() {
    LiveNovaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the rest of the cleanup, so a second call fails at the check above
    // even if the cleanup below throws partway through.
    this.target = null;

    // This list covers the same thirty-six fields the constructor assigned. Activity code that
    // touches them after unbind sees null.
    target.video_view = null;
    target.mProgress = null;
    target.frameLayout = null;
    target.mLiveBack = null;
    target.mLive = null;
    target.mLinearHead = null;
    target.mVertical = null;
    target.mHorizontal = null;
    target.mTvModel = null;
    target.ijk_record = null;
    target.app_bar = null;
    target.mFunction = null;
    target.ijk_img_sd = null;
    target.ijk_img_sd_no = null;
    target.mMic_pic = null;
    target.mMicImage = null;
    target.ijk_voice = null;
    target.mResolution = null;
    target.mVoice = null;
    target.linear_rec = null;
    target.mLiveResolution = null;
    target.tvRes = null;
    target.mLiveRecordH = null;
    target.tvSnapshot = null;
    target.mRecord = null;
    target.mGalley = null;
    target.mPicInPic = null;
    target.gifImageView = null;
    target.liveSnapshot = null;
    target.mLinearBottom = null;
    target.mResolutionText = null;
    target.mSettings = null;
    target.mSwitch = null;
    target.mTvLiveText = null;
    target.mTimer = null;
    target.mLiveVideoTimeH = null;

    // Listeners are removed in a different order from the one they were added in. Each pair is
    // independent, so the order has no effect; what matters is that each setOnClickListener(null)
    // runs before its reference is dropped.
    viewCvLiveGalley.setOnClickListener(null);
    viewCvLiveGalley = null;
    viewCvLiveMicV.setOnClickListener(null);
    viewCvLiveMicV = null;
    viewLlLiveMicH.setOnClickListener(null);
    viewLlLiveMicH = null;
    viewCvLivePicInPic.setOnClickListener(null);
    viewCvLivePicInPic = null;
    viewCvLiveRecord.setOnClickListener(null);
    viewCvLiveRecord = null;
    viewTvLiveRecordH.setOnClickListener(null);
    viewTvLiveRecordH = null;
    viewCvLiveResolution.setOnClickListener(null);
    viewCvLiveResolution = null;
    viewCvLiveSwitch.setOnClickListener(null);
    viewCvLiveSwitch = null;
    viewFrameLayout.setOnClickListener(null);
    viewFrameLayout = null;
    viewIjkBack.setOnClickListener(null);
    viewIjkBack = null;
    viewIjkSettings.setOnClickListener(null);
    viewIjkSettings = null;
    viewLiveBack.setOnClickListener(null);
    viewLiveBack = null;
    viewLiveHorizontalScreen.setOnClickListener(null);
    viewLiveHorizontalScreen = null;
    viewLiveVerticalScreen.setOnClickListener(null);
    viewLiveVerticalScreen = null;
    viewLlLiveShotH.setOnClickListener(null);
    viewLlLiveShotH = null;
    viewTvLiveSnap.setOnClickListener(null);
    viewTvLiveSnap = null;
    // After this last pair, the binding holds no view and no activity reference.
    viewTvLiveResolutionH.setOnClickListener(null);
    viewTvLiveResolutionH = null;
  }
}
