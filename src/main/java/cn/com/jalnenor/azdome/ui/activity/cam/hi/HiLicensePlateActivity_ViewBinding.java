package cn.com.jalnenor.azdome.ui.activity.cam.hi;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.kapture.R;

/**
 * Binds HiLicensePlateActivity's two buttons, the input field and the counter text, and detaches
 * them again in unbind.
 */
public class HiLicensePlateActivity_ViewBinding implements Unbinder {
  private HiLicensePlateActivity target;

  private View completeView;

  private View backView;

  /**
   * Both clickable views are kept in fields so unbind can detach their listeners. Both go to the
   * single onViewClicked, which tells them apart by view id.
   */
  public HiLicensePlateActivity_ViewBinding(final HiLicensePlateActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ijk_settings, "field 'mComplete' and method 'onViewClicked'");
    target.mComplete = Utils.castView(view, R.id.ijk_settings, "field 'mComplete'", RelativeLayout.class);
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ijk_back, "field 'mBack' and method 'onViewClicked'");
    target.mBack = Utils.castView(view, R.id.ijk_back, "field 'mBack'", RelativeLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.input_edit = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'input_edit'", EditText.class);
    target.edit_text = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'edit_text'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second unbind call throw IllegalStateException instead of
    // running twice.
    HiLicensePlateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mComplete = null;
    target.mBack = null;
    target.input_edit = null;
    target.edit_text = null;

    // Removing the listeners drops the references from the views back to the activity.
    completeView.setOnClickListener(null);
    completeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
