/*
 * Binds the activity's view fields to views in a layout by resource id, and clears them again. The
 * constructor looks up each required view, checks its type and assigns the field, using the quoted
 * field name in any error. unbind must be called at most once: a second call finds the target
 * already cleared and throws IllegalStateException.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blackview.kapture.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;

public class NewMstarSGActivity_ViewBinding implements Unbinder {
  private NewMstarSGActivity target;

  /**
   * Each lookup fails if the id is missing or the view has another type, so the layout must hold
   * all thirteen views.
   */
  public NewMstarSGActivity_ViewBinding(NewMstarSGActivity target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredViewAsType(source, R.id.ijk_back, "field 'mBack'", RelativeLayout.class);
    target.mHiText = Utils.findRequiredViewAsType(source, R.id.hi_setting_text, "field 'mHiText'", TextView.class);
    target.mGPS_Line = Utils.findRequiredViewAsType(source, R.id.gps_line, "field 'mGPS_Line'", LinearLayout.class);
    target.mNumber = Utils.findRequiredViewAsType(source, R.id.gps_number, "field 'mNumber'", TextView.class);
    target.mLong = Utils.findRequiredViewAsType(source, R.id.gps_long, "field 'mLong'", TextView.class);
    target.mLatitude = Utils.findRequiredViewAsType(source, R.id.gps_latitude, "field 'mLatitude'", TextView.class);
    target.mSpeed = Utils.findRequiredViewAsType(source, R.id.gps_speed, "field 'mSpeed'", TextView.class);
    target.mSD_Line = Utils.findRequiredViewAsType(source, R.id.sd_line, "field 'mSD_Line'", LinearLayout.class);
    target.mSpace = Utils.findRequiredViewAsType(source, R.id.sd_space, "field 'mSpace'", TextView.class);
    target.mUsed = Utils.findRequiredViewAsType(source, R.id.sd_used, "field 'mUsed'", TextView.class);
    target.mAvailable = Utils.findRequiredViewAsType(source, R.id.sd_available, "field 'mAvailable'", TextView.class);
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.sg_chart, "field 'mBarChart'", BarChart.class);
    target.mPieChart = Utils.findRequiredViewAsType(source, R.id.sd_chart, "field 'mPieChart'", PieChart.class);
  }

  @Override
  public void unbind() {
    NewMstarSGActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so a repeated call hits the check above; then every
    // bound field is nulled so the activity no longer holds its views.
    this.target = null;

    target.mBack = null;
    target.mHiText = null;
    target.mGPS_Line = null;
    target.mNumber = null;
    target.mLong = null;
    target.mLatitude = null;
    target.mSpeed = null;
    target.mSD_Line = null;
    target.mSpace = null;
    target.mUsed = null;
    target.mAvailable = null;
    target.mBarChart = null;
    target.mPieChart = null;
  }
}
