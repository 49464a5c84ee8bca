/*
 * Connects NewCameraImageActivity's fields to views in its layout and sends taps on the download
 * and delete views to onViewClicked. The constructor looks up each id in source and casts the view
 * to the field's type. unbind reverses every step: it clears the fields and detaches both click
 * listeners.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.hi;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.ui.widgets.TextImageView;

import com.blackview.kapture.R;

public class NewCameraImageActivity_ViewBinding implements Unbinder {
  private NewCameraImageActivity target;

  /**
   * The two clickable views are kept here because unbind needs them to remove their listeners
   * after the target's fields are cleared.
   */
  private View downView;

  private View delView;

  public NewCameraImageActivity_ViewBinding(final NewCameraImageActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_camera, "field 'imageView'", ImageView.class);
    // If the id is missing from the layout, findRequiredView throws an exception naming the field
    // and method, so a renamed id fails when the screen opens rather than on the first tap.
    view = Utils.findRequiredView(source, R.id.image_down, "field 'image_down' and method 'onViewClicked'");
    target.image_down = Utils.castView(view, R.id.image_down, "field 'image_down'", LinearLayout.class);
    downView = view;
    // The debouncing listener ignores a tap that arrives while a previous one is still being
    // handled, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_del, "field 'image_del' and method 'onViewClicked'");
    target.image_del = Utils.castView(view, R.id.image_del, "field 'image_del'", LinearLayout.class);
    delView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pbPicBrowse = Utils.findRequiredViewAsType(source, R.id.pb_pic_browse, "field 'pbPicBrowse'", ProgressBar.class);
    target.imageViewdown = Utils.findRequiredViewAsType(source, R.id.image_down_textimage, "field 'imageViewdown'", TextImageView.class);
  }

  @Override
  public void unbind() {
    NewCameraImageActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imageView = null;
    target.image_down = null;
    target.image_del = null;
    target.pbPicBrowse = null;
    target.imageViewdown = null;

    // Detaching the listeners stops the views from holding the target through the anonymous
    // listener classes.
    downView.setOnClickListener(null);
    downView = null;
    delView.setOnClickListener(null);
    delView = null;
  }
}
