/*
 * Binds CamFragment's status label, link label and spinner from its root view and sends clicks on
 * both labels to onViewClicked. The two clickable views are kept in fields so that unbind can
 * remove their listeners as well as null the target's fields. A second unbind throws.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.kapture.R;

public class CamFragment_ViewBinding implements Unbinder {
  private CamFragment target;

  private View isOnlineView;
  private View camLinkView;

  public CamFragment_ViewBinding(final CamFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so a missing view reports which
    // binding needed it.
    view = Utils.findRequiredView(source, R.id.isonline, "field 'isOnline' and method 'onViewClicked'");
    target.isOnline = Utils.castView(view, R.id.isonline, "field 'isOnline'", TextView.class);
    isOnlineView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession until its posted
    // reset runs, so a fast double tap starts only one connect attempt.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cam_link, "field 'cam_link' and method 'onViewClicked'");
    target.cam_link = Utils.castView(view, R.id.cam_link, "field 'cam_link'", TextView.class);
    camLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    CamFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.isOnline = null;
    target.cam_link = null;
    target.spinner = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // into the unbound fragment.
    isOnlineView.setOnClickListener(null);
    isOnlineView = null;
    camLinkView.setOnClickListener(null);
    camLinkView = null;
  }
}
