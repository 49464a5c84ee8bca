/*
 * Connects NewIjkPlayerActivity's eight view fields to its layout and sends clicks on delete,
 * back, download and share to onViewClicked. The constructor looks up each view by id. The four
 * clickable views are also kept in this class's own fields so unbind can detach their listeners.
 * unbind may run only once, and after it all eight activity fields are null.
 */
package cn.com.jalnenor.azdome.ui.fragment.video;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.ui.widgets.TextImageView;

import com.blackview.kapture.R;
import com.dueeeke.videoplayer.player.IjkVideoView;

public class NewIjkPlayerActivity_ViewBinding implements Unbinder {
  private NewIjkPlayerActivity target;

  private View mVideoDelView;

  private View ijkBackView;

  private View videoDownView;

  private View ijkShareView;

  /**
   * findRequiredView and findRequiredViewAsType fail with the given description if an id is
   * missing or has the wrong type. Each clickable view gets a DebouncingOnClickListener that drops
   * repeat clicks arriving in quick succession and otherwise calls onViewClicked.
   */
  public NewIjkPlayerActivity_ViewBinding(final NewIjkPlayerActivity target, View source) {
    this.target = target;

    View view;
    // The toolbar, video view, path label and download label are bound without listeners, so no
    // view reference is kept for them here.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", IjkVideoView.class);
    target.tvPathName = Utils.findRequiredViewAsType(source, R.id.ijk_path_name, "field 'tvPathName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.video_del, "field 'mVideoDel' and method 'onViewClicked'");
    target.mVideoDel = Utils.castView(view, R.id.video_del, "field 'mVideoDel'", RelativeLayout.class);
    mVideoDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ijk_back, "field 'ijk_back' and method 'onViewClicked'");
    target.ijk_back = Utils.castView(view, R.id.ijk_back, "field 'ijk_back'", RelativeLayout.class);
    ijkBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_down, "field 'video_down' and method 'onViewClicked'");
    target.video_down = Utils.castView(view, R.id.video_down, "field 'video_down'", RelativeLayout.class);
    videoDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.downloadLabel = Utils.findRequiredViewAsType(source, R.id.video_down_textimage, "field 'downloadLabel'", TextImageView.class);
    view = Utils.findRequiredView(source, R.id.ijk_share, "field 'ijk_share' and method 'onViewClicked'");
    target.ijk_share = Utils.castView(view, R.id.ijk_share, "field 'ijk_share'", RelativeLayout.class);
    ijkShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * target doubles as the bound flag: a second call finds it null and throws. Otherwise every
   * activity field is nulled and the four click listeners are removed before their view references
   * are dropped.
   */
  @Override
  public void unbind() {
    NewIjkPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.videoView = null;
    target.tvPathName = null;
    target.mVideoDel = null;
    target.ijk_back = null;
    target.video_down = null;
    target.downloadLabel = null;
    target.ijk_share = null;

    mVideoDelView.setOnClickListener(null);
    mVideoDelView = null;
    ijkBackView.setOnClickListener(null);
    ijkBackView = null;
    videoDownView.setOnClickListener(null);
    videoDownView = null;
    ijkShareView.setOnClickListener(null);
    ijkShareView = null;
  }
}
