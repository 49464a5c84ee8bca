/*
 * Connects MstarCameraPhotosActivity to its layout: the constructor fills the activity's seven
 * view fields and gives three views debounced click listeners that all call onViewClicked.
 * re_select and txt_select_all are kept only so their listeners can be removed, and have no field
 * in the activity. unbind clears the fields and the listeners and throws if it is called a second
 * time.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.mstar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.ui.widgets.view.BanViewPager;

import com.blackview.kapture.R;
import com.flyco.tablayout.CommonTabLayout;

public class MstarCameraPhotosActivity_ViewBinding implements Unbinder {
  private MstarCameraPhotosActivity target;

  private View imgBackView;
  private View reSelectView;
  private View selectAllView;

  public MstarCameraPhotosActivity_ViewBinding(MstarCameraPhotosActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.tlTabs = Utils.findRequiredViewAsType(source, R.id.tl_tabs, "field 'tlTabs'", CommonTabLayout.class);
    target.vpFragment = Utils.findRequiredViewAsType(source, R.id.vp_fragment, "field 'vpFragment'", BanViewPager.class);
    View view;
    // img_back is both a field and a click target, so it is looked up once, cast into the field
    // and kept in imgBackView.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'onViewClicked'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", RelativeLayout.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txt_select = Utils.findRequiredViewAsType(source, R.id.txt_select, "field 'txt_select'", TextView.class);
    target.line_display = Utils.findRequiredViewAsType(source, R.id.line_display, "field 'line_display'", LinearLayout.class);
    target.text_digital = Utils.findRequiredViewAsType(source, R.id.text_digital, "field 'text_digital'", TextView.class);
    target.base_text = Utils.findRequiredViewAsType(source, R.id.base_text, "field 'base_text'", TextView.class);
    // The description names only the method, because this view has no field in the activity.
    view = Utils.findRequiredView(source, R.id.re_select, "method 'onViewClicked'");
    reSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_select_all, "method 'onViewClicked'");
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MstarCameraPhotosActivity target = this.target;
    // The target is cleared first, so a repeated unbind stops here instead of running into the
    // nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTabs = null;
    target.vpFragment = null;
    target.img_back = null;
    target.txt_select = null;
    target.line_display = null;
    target.text_digital = null;
    target.base_text = null;

    // Removing the three listeners stops the views from keeping the activity reachable through
    // them.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    reSelectView.setOnClickListener(null);
    reSelectView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
  }
}
