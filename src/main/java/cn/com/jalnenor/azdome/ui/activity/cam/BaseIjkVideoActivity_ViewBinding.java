/*
 * Looks up each of BaseIjkVideoActivity's views under a root view and stores it in the matching
 * activity field, then clears those fields again on unbind. Each lookup is required: ButterKnife's
 * Utils throws if the id is absent under the source view or the view has another type. The quoted
 * text names the field in that error. The binding keeps the activity only until unbind, which
 * drops the reference before nulling every field, so a second call fails fast.
 */
package cn.com.jalnenor.azdome.ui.activity.cam;

import android.support.annotation.CallSuper;
import android.support.design.widget.AppBarLayout;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blackview.kapture.R;
import com.dueeeke.videoplayer.player.IjkVideoView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds BaseIjkVideoActivity's views to a given root view. unbind() undoes the binding. The
 * bindings of the three live screens extend this one and add their click handlers.
 */
public class BaseIjkVideoActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind checks this to reject a second call.
   */
  private BaseIjkVideoActivity target;

  /**
   * The source view must already hold the full layout. For example, an activity binds to its
   * window's content after setContentView.
   */
  public BaseIjkVideoActivity_ViewBinding(BaseIjkVideoActivity target, View source) {
    this.target = target;

    target.video_view = Utils.findRequiredViewAsType(source, R.id.ijk_video_view, "field 'video_view'", IjkVideoView.class);
    target.ijk_view_top = Utils.findRequiredView(source, R.id.ijk_view_top, "field 'ijk_view_top'");
    target.ijk_view = Utils.findRequiredView(source, R.id.ijk_view, "field 'ijk_view'");
    target.ijk_rel_record = Utils.findRequiredViewAsType(source, R.id.ijk_rel_record, "field 'ijk_rel_record'", RelativeLayout.class);
    target.ijk_horizontal = Utils.findRequiredViewAsType(source, R.id.ijk_horizontal, "field 'ijk_horizontal'", ImageView.class);
    // From here on, several field names differ from their resource ids. For example, ijk_img_sd
    // comes from img_camera_history and ijk_snap_img_stop from img_record_snap. A layout edit must
    // follow the id in the R.id argument, not the field name.
    target.ijk_img_sd = Utils.findRequiredViewAsType(source, R.id.img_camera_history, "field 'ijk_img_sd'", RelativeLayout.class);
    target.ijk_snap_img_start = Utils.findRequiredViewAsType(source, R.id.ijk_snap_img_start, "field 'ijk_snap_img_start'", ImageView.class);
    target.ijk_snap_img_stop = Utils.findRequiredViewAsType(source, R.id.img_record_snap, "field 'ijk_snap_img_stop'", ImageView.class);
    target.ijk_img_capture = Utils.findRequiredViewAsType(source, R.id.img_camera_capture, "field 'ijk_img_capture'", RelativeLayout.class);
    target.captureRL_horizontal = Utils.findRequiredViewAsType(source, R.id.ijk_img_capture_h, "field 'captureRL_horizontal'", RelativeLayout.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.gif_camera_capture, "field 'gifImageView'", GifImageView.class);
    target.ijk_record = Utils.findRequiredViewAsType(source, R.id.img_record_start, "field 'ijk_record'", ImageView.class);
    target.tv_rec = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tv_rec'", TextView.class);
    target.mTimer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'mTimer'", Chronometer.class);
    target.ijk_switch = Utils.findRequiredViewAsType(source, R.id.ijk_switch, "field 'ijk_switch'", LinearLayout.class);
    target.img_ijk_switch = Utils.findRequiredViewAsType(source, R.id.img_camera_switch, "field 'img_ijk_switch'", ImageView.class);
    target.img_ijk_mode = Utils.findRequiredViewAsType(source, R.id.img_camera_capture_mode, "field 'img_ijk_mode'", ImageView.class);
    target.app_bar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'app_bar'", AppBarLayout.class);
    target.vlc_video = Utils.findRequiredViewAsType(source, R.id.stream_surface, "field 'vlc_video'", SurfaceView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.ijk_video, "field 'frameLayout'", FrameLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.ijk_progress, "field 'progress'", ProgressBar.class);
  }

  /**
   * Subclass bindings that override unbind must call this one, or the base fields listed here stay
   * set and keep the views alive.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the activity reachable for the nulling below after the field is
    // cleared.
    BaseIjkVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer points at the activity once unbind
    // returns.
    this.target = null;

    target.video_view = null;
    target.ijk_view_top = null;
    target.ijk_view = null;
    target.ijk_rel_record = null;
    target.ijk_horizontal = null;
    target.ijk_img_sd = null;
    target.ijk_snap_img_start = null;
    target.ijk_snap_img_stop = null;
    target.ijk_img_capture = null;
    target.captureRL_horizontal = null;
    target.gifImageView = null;
    target.ijk_record = null;
    target.tv_rec = null;
    target.mTimer = null;
    target.ijk_switch = null;
    target.img_ijk_switch = null;
    target.img_ijk_mode = null;
    target.app_bar = null;
    target.vlc_video = null;
    target.frameLayout = null;
    target.progress = null;
  }
}
