/*
 * Binds NewLocalImageBrowseActivity's toolbar, image and delete views by id and sends debounced
 * delete clicks to onViewClicked. unbind clears them and may run only once.
 */
package cn.com.jalnenor.azdome.ui.activity.album;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.kapture.R;

public class NewLocalImageBrowseActivity_ViewBinding implements Unbinder {
  private NewLocalImageBrowseActivity target;

  /**
   * Held so unbind can remove the click listener after the activity's field has been nulled.
   */
  private View lienDelView;

  public NewLocalImageBrowseActivity_ViewBinding(final NewLocalImageBrowseActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_camera, "field 'imageView'", ImageView.class);
    View view;
    // The clickable view is found as a plain View and then cast, so a wrong widget type fails with
    // the field's description.
    view = Utils.findRequiredView(source, R.id.lien_del, "field 'lien_del' and method 'onViewClicked'");
    target.lien_del = Utils.castView(view, R.id.lien_del, "field 'lien_del'", LinearLayout.class);
    lienDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewLocalImageBrowseActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imageView = null;
    target.lien_del = null;

    lienDelView.setOnClickListener(null);
    lienDelView = null;
  }
}
