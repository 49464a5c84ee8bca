package cn.com.jalnenor.azdome.ui.activity.cam;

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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.kapture.R;
import com.dueeeke.videoplayer.player.IjkVideoView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds IjkVideoActivity's views and click handlers to a given root view. unbind() undoes the
 * binding. Each view that gets a click listener is also kept in its own view2131… field, so unbind
 * can detach the listener later.
 */
public class IjkVideoActivity_ViewBinding implements Unbinder {
  private IjkVideoActivity target;

  private View view2131297068;

  private View view2131296364;

  private View view2131296363;

  private View view2131296365;

  private View view2131296366;

  private View view2131297046;

  private View view2131296362;

  private View view2131296395;

  private View view2131296397;

  private View view2131296436;

  /**
   * Every lookup is required. Utils throws if an id is missing from the layout or the view has a
   * different type, and the quoted field text goes into the error message. So the layout passed as
   * source must contain all of these ids.
   */
  public IjkVideoActivity_ViewBinding(final IjkVideoActivity target, View source) {
    this.target = target;

    View view;
    target.video_view = Utils.findRequiredViewAsType(source, R.id.ijk_video, "field 'video_view'", IjkVideoView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.ic_snapshot_img = Utils.findRequiredViewAsType(source, R.id.ic_snapshot_img, "field 'ic_snapshot_img'", ImageView.class);
    // findRequiredView followed by castView is used where one view needs both a typed field and a
    // click listener. The untyped view is what gets stored for unbind.
    view = Utils.findRequiredView(source, R.id.ijk_snap_shot, "field 'ijk_snap_shot' and method 'onViewClicked'");
    target.ijk_snap_shot = Utils.castView(view, R.id.ijk_snap_shot, "field 'ijk_snap_shot'", RelativeLayout.class);
    view2131296365 = view;
    // All ten listeners call the same target.onViewClicked, which picks the action from the view
    // id. The debouncing listener drops a repeat click that arrives before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_ijk_mode, "field 'img_ijk_mode' and method 'onViewClicked'");
    target.img_ijk_mode = Utils.castView(view, R.id.img_ijk_mode, "field 'img_ijk_mode'", ImageView.class);
    view2131297046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ijk_back, "field 'ijk_back' and method 'onViewClicked'");
    target.ijk_back = Utils.castView(view, R.id.ijk_back, "field 'ijk_back'", RelativeLayout.class);
    view2131296362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ijk_settings, "field 'ijk_settings' and method 'onViewClicked'");
    target.ijk_settings = Utils.castView(view, R.id.ijk_settings, "field 'ijk_settings'", RelativeLayout.class);
    view2131296366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ijk_gallery, "field 'ijk_gallery' and method 'onViewClicked'");
    target.ijk_gallery = Utils.castView(view, R.id.ijk_gallery, "field 'ijk_gallery'", RelativeLayout.class);
    view2131296363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mode, "field 'rl_mode' and method 'onViewClicked'");
    target.rl_mode = Utils.castView(view, R.id.rl_mode, "field 'rl_mode'", RelativeLayout.class);
    view2131297068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ijk_horizontal, "field 'ijk_horizontal' and method 'onViewClicked'");
    target.ijk_horizontal = Utils.castView(view, R.id.ijk_horizontal, "field 'ijk_horizontal'", ImageView.class);
    view2131296364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v
      ) {
        target.onViewClicked(v);
      }
    });
    target.app_bar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'app_bar'", AppBarLayout.class);
    // ijk_view and ijk_view_top are bound as plain View, so no type check is made for them.
    target.ijk_view = Utils.findRequiredView(source, R.id.ijk_view, "field 'ijk_view'");
    target.ijk_control = Utils.findRequiredViewAsType(source, R.id.ijk_control, "field 'ijk_control'", LinearLayout.class);
    target.ijk_snap_img_start = Utils.findRequiredViewAsType(source, R.id.ijk_snap_img_start, "field 'ijk_snap_img_start'", ImageView.class);
    target.ijk_snap_img_stop = Utils.findRequiredViewAsType(source, R.id.ijk_snap_img_stop, "field 'ijk_snap_img_stop'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ijk_img_capture, "field 'ijk_img_capture' and method 'onViewClicked'");
    target.ijk_img_capture = Utils.castView(view, R.id.ijk_img_capture, "field 'ijk_img_capture'", RelativeLayout.class);
    view2131296397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v
      ) {
        target.onViewClicked(v);
      }
    });
    target.img_ijk_switch = Utils.findRequiredViewAsType(source, R.id.img_ijk_switch, "field 'img_ijk_switch'", ImageView.class);
    target.gifImageView = Utils.findRequiredViewAsType(source, R.id.giv_demo, "field 'gifImageView'", GifImageView.class);
    // The field name tv_rec does not match its id, tv_resolution. Renaming either side needs the
    // binding updated here.
    target.tv_rec = Utils.findRequiredViewAsType(source, R.id.tv_resolution, "field 'tv_rec'", TextView.class);
    target.ijk_record = Utils.findRequiredViewAsType(source, R.id.ijk_record, "field 'ijk_record'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ijk_rel_record, "field 'ijk_rel_record' and method 'onViewClicked'");
    target.ijk_rel_record = Utils.castView(view, R.id.ijk_rel_record, "field 'ijk_rel_record'", RelativeLayout.class);
    view2131296395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v
      ) {
        target.onViewClicked(v);
      }
    });
    target.ijk_img_sd = Utils.findRequiredViewAsType(source, R.id.ijk_img_sd, "field 'ijk_img_sd'", RelativeLayout.class);
    target.ijk_view_top = Utils.findRequiredView(source, R.id.ijk_view_top, "field 'ijk_view_top'");
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.vlc_video = Utils.findRequiredViewAsType(source, R.id.vlc_video, "field 'vlc_video'", SurfaceView.class);
    target.mTimer = Utils.findRequiredViewAsType(source, R.id.timer_ijk_video, "field 'mTimer'", Chronometer.class);
    // captureRL_horizontal is bound to ijk_img_capture_h; the field name and the id differ.
    view = Utils.findRequiredView(source, R.id.ijk_img_capture_h, "field 'captureRL_horizontal' and method 'onViewClicked'");
    target.captureRL_horizontal = Utils.castView(view, R.id.ijk_img_capture_h, "field 'captureRL_horizontal'", RelativeLayout.class);
    view2131296436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v
      ) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // unbind may run only once. The second call finds target already null and throws.
    IjkVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a call that fails part way cannot be retried into a
    // half-cleared state.
    this.target = null;

    target.video_view = null;
    target.progress = null;
    target.ic_snapshot_img = null;
    target.ijk_snap_shot = null;
    target.img_ijk_mode = null;
    target.ijk_back = null;
    target.ijk_settings = null;
    target.ijk_gallery = null;
    target.rl_mode = null;
    target.ijk_horizontal = null;
    target.app_bar = null;
    target.ijk_view = null;
    target.ijk_control = null;
    target.ijk_snap_img_start = null;
    target.ijk_snap_img_stop = null;
    target.ijk_img_capture = null;
    target.img_ijk_switch = null;
    target.gifImageView = null;
    target.tv_rec = null;
    target.ijk_record = null;
    target.ijk_rel_record = null;
    target.ijk_img_sd = null;
    target.ijk_view_top = null;
    target.frameLayout = null;
    target.vlc_video = null;
    target.mTimer = null;
    target.captureRL_horizontal = null;

    // Each anonymous listener holds the final target. Removing the listeners stops a view that
    // outlives the activity from keeping it reachable.
    view2131296365.setOnClickListener(null);
    view2131296365 = null;
    view2131297046.setOnClickListener(null);
    view2131297046 = null;
    view2131296362.setOnClickListener(null);
    view2131296362 = null;
    view2131296366.setOnClickListener(null);
    view2131296366 = null;
    view2131296363.setOnClickListener(null);
    view2131296363 = null;
    view2131297068.setOnClickListener(null);
    view2131297068 = null;
    view2131296364.setOnClickListener(null);
    view2131296364 = null;
    view2131296397.setOnClickListener(null);
    view2131296397 = null;
    view2131296395.setOnClickListener(null);
    view2131296395 = null;
    view2131296436.setOnClickListener(null);
    view2131296436 = null;
  }
}
