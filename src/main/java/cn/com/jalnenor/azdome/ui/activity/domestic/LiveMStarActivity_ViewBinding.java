/*
 * Looks up the widgets of LiveMStarActivity's layout in a view tree, stores them on the activity,
 * and makes fourteen views call the activity's onViewClicked with the clicked view. The
 * constructor does every lookup at once and throws on the first id that is absent or of the wrong
 * type. unbind reverses that work: it removes every click listener and nulls every activity field
 * the constructor filled. It may run only once per binding, because a second call throws.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.ui.widgets.TextImageView;
import com.blackview.kapture.R;
import com.dueeeke.videoplayer.player.IjkVideoView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds LiveMStarActivity's views and routes the clicks of its buttons to onViewClicked.
 */
public class LiveMStarActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled and whose handler is called. unbind sets it to null and
   * treats that null as the sign that the bindings are already gone.
   */
  private LiveMStarActivity target;

  /**
   * Each view field below holds a clicked view only so unbind can remove its listener later. Only
   * the frame layout is also handed to the activity, as frameLayout.
   */
  private View viewCvLiveRecord;

  private View viewIjkBack;

  private View viewTvLiveResolutionH;

  private View viewLlLiveShotH;

  private View viewTvLiveRecordH;

  private View viewTvLiveSnap;

  private View viewCvLiveResolution;

  private View viewFrameLayout;

  private View viewCvLiveGalley;

  private View viewLiveHorizontalScreen;

  private View viewLiveVerticalScreen;

  private View viewIjkSettings;

  private View viewLiveBack;

  private View viewCvLiveSwitch;

  /**
   * target is final because every anonymous listener below captures it and calls onViewClicked on
   * it. That capture is why unbind must remove the listeners: otherwise the views would keep the
   * activity reachable.
   */
  public LiveMStarActivity_ViewBinding(final LiveMStarActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType searches source by id and casts the result to the given class. If the
    // id is absent it throws IllegalStateException naming the quoted field, so the layout must
    // hold every id used here. Fields assigned before such a failure stay assigned.
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.iv_flash, "field 'gifImageView'", GifImageView.class);
    target.video_view = Utils.findRequiredViewAsType(source, R.id.ijk_video_view, "field 'video_view'", IjkVideoView.class);
    target.mRes = Utils.findRequiredViewAsType(source, R.id.tv_file_series, "field 'mRes'", TextView.class);
    target.mLive = Utils.findRequiredViewAsType(source, R.id.ll_live_shot, "field 'mLive'", LinearLayout.class);
    target.ijk_img_sd = Utils.findRequiredViewAsType(source, R.id.ijk_img_sd, "field 'ijk_img_sd'", ImageView.class);
    target.ijk_img_sd_no = Utils.findRequiredViewAsType(source, R.id.ijk_img_sd_no, "field 'ijk_img_sd_no'", TextImageView.class);
    // frameLayout is both a stored field and a click target. It is looked up once with
    // findRequiredView and then cast, so one view object serves both roles.
    view = Utils.findRequiredView(source, R.id.frameLayout, "field 'frameLayout' and method 'onViewClicked'");
    target.frameLayout = Utils.castView(view, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    viewFrameLayout = view;
    // DebouncingOnClickListener forwards a click to doClick but drops clicks that arrive while an
    // earlier click from any such listener is still being handled on the main thread. A fast
    // double tap therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLinearHead = Utils.findRequiredViewAsType(source, R.id.live_linearHead, "field 'mLinearHead'", LinearLayout.class);
    target.mLinearBottom = Utils.findRequiredViewAsType(source, R.id.live_ll_bottom, "field 'mLinearBottom'", LinearLayout.class);
    target.mMic_pic = Utils.findRequiredViewAsType(source, R.id.mMic_pic, "field 'mMic_pic'", LinearLayout.class);
    target.llMicH = Utils.findRequiredViewAsType(source, R.id.ll_mic_h, "field 'llMicH'", LinearLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.iv_progress, "field 'mProgress'", ImageView.class);
    target.tvRes = Utils.findRequiredViewAsType(source, R.id.tiv_res_v, "field 'tvRes'", TextImageView.class);
    target.tivRecordV = Utils.findRequiredViewAsType(source, R.id.tiv_record_v, "field 'tivRecordV'", TextImageView.class);
    target.tivRecordH = Utils.findRequiredViewAsType(source, R.id.tiv_record_h, "field 'tivRecordH'", TextImageView.class);
    target.mFunction = Utils.findRequiredViewAsType(source, R.id.tiv_live_funtions, "field 'mFunction'", ConstraintLayout.class);
    target.llRec = Utils.findRequiredViewAsType(source, R.id.ll_rec, "field 'llRec'", LinearLayout.class);
    target.mTimer = Utils.findRequiredViewAsType(source, R.id.live_timer, "field 'mTimer'", Chronometer.class);
    target.mLiveVideoTimeH = Utils.findRequiredViewAsType(source, R.id.tv_live_record_time_h, "field 'mLiveVideoTimeH'", Chronometer.class);
    // From here on the views are click targets only: the description names just the method, and
    // the activity gets no field for them. All fourteen listeners call the same onViewClicked, so
    // that method can tell the buttons apart only by the view it is passed.
    view = Utils.findRequiredView(source, R.id.cv_live_record, "method 'onViewClicked'");
    viewCvLiveRecord = view;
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
    view = Utils.findRequiredView(source, R.id.tv_live_resolution_h, "method 'onViewClicked'");
    viewTvLiveResolutionH = view;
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
    view = Utils.findRequiredView(source, R.id.tv_live_record_h, "method 'onViewClicked'");
    viewTvLiveRecordH = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_live_snap, "method 'onViewClicked'");
    viewTvLiveSnap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_live_resolution, "method 'onViewClicked'");
    viewCvLiveResolution = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_live_galley, "method 'onViewClicked'");
    viewCvLiveGalley = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_horizontal_screen, "method 'onViewClicked'");
    viewLiveHorizontalScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_vertical_screen, "method 'onViewClicked'");
    viewLiveVerticalScreen = view;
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
    view = Utils.findRequiredView(source, R.id.live_back, "method 'onViewClicked'");
    viewLiveBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_live_switch, "method 'onViewClicked'");
    viewCvLiveSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Call it once. Afterwards the activity's bound fields are null and no bound view calls back
   * into it.
   */
  @Override
  public void unbind() {
    LiveMStarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest means a repeated call fails at the check above, even if
    // something below throws partway through.
    this.target = null;

    // These nineteen assignments match the nineteen the constructor made. Activity code that reads
    // these fields after unbind gets null.
    target.gifImageView = null;
    target.video_view = null;
    target.mRes = null;
    target.mLive = null;
    target.ijk_img_sd = null;
    target.ijk_img_sd_no = null;
    target.frameLayout = null;
    target.mLinearHead = null;
    target.mLinearBottom = null;
    target.mMic_pic = null;
    target.llMicH = null;
    target.mProgress = null;
    target.tvRes = null;
    target.tivRecordV = null;
    target.tivRecordH = null;
    target.mFunction = null;
    target.llRec = null;
    target.mTimer = null;
    target.mLiveVideoTimeH = null;

    // Removing each listener cuts the link from the view to the captured activity before the
    // stored view reference is dropped.
    viewCvLiveRecord.setOnClickListener(null);
    viewCvLiveRecord = null;
    viewIjkBack.setOnClickListener(null);
    viewIjkBack = null;
    viewTvLiveResolutionH.setOnClickListener(null);
    viewTvLiveResolutionH = null;
    viewLlLiveShotH.setOnClickListener(null);
    viewLlLiveShotH = null;
    viewTvLiveRecordH.setOnClickListener(null);
    viewTvLiveRecordH = null;
    viewTvLiveSnap.setOnClickListener(null);
    viewTvLiveSnap = null;
    viewCvLiveResolution.setOnClickListener(null);
    viewCvLiveResolution = null;
    viewFrameLayout.setOnClickListener(null);
    viewFrameLayout = null;
    viewCvLiveGalley.setOnClickListener(null);
    viewCvLiveGalley = null;
    viewLiveHorizontalScreen.setOnClickListener(null);
    viewLiveHorizontalScreen = null;
    viewLiveVerticalScreen.setOnClickListener(null);
    viewLiveVerticalScreen = null;
    viewIjkSettings.setOnClickListener(null);
    viewIjkSettings = null;
    viewLiveBack.setOnClickListener(null);
    viewLiveBack = null;
    // Once the last listener is cleared, the binding holds neither views nor the activity.
    viewCvLiveSwitch.setOnClickListener(null);
    viewCvLiveSwitch = null;
  }
}
