/*
 * Connects BaseHiSettingsFragment, and so any subclass, to its settings layout. Value labels, four
 * switches and the setting rows are looked up and stored on the fragment. Each row listed in
 * CLICK_IDS then gets a debounced listener that forwards to onViewClicked. The switches and the
 * mOsd and mLdc rows get no listener from this binding. unbind nulls every stored field and
 * detaches every row listener, and only the first call succeeds.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.hi;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.kapture.R;

/**
 * Binds BaseHiSettingsFragment's views and sends the clicks of its rows to onViewClicked. Also
 * serves its subclasses, which have no binding of their own.
 */
public class BaseHiSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Fourteen row ids, each also stored as a field below. Their order only sets the slots in
   * clickViews, since every row calls the same onViewClicked, which tells rows apart by the
   * clicked view.
   */
  private static final int[] CLICK_IDS = {
      R.id.hi_ssid_set, R.id.hi_password_set, R.id.hi_video_set, R.id.hi_resolution_set,
      R.id.hi_monitor_set, R.id.hi_reduction_set, R.id.hi_duration_set, R.id.hi_sens_set,
      R.id.hi_sleep_set, R.id.hi_time_set, R.id.hi_sd_set, R.id.hi_format_set, R.id.hi_reset_set,
      R.id.hi_about};

  private BaseHiSettingsFragment target;

  /**
   * Holds the view for each CLICK_IDS entry at the same index so unbind can detach its listener.
   * unbind sets it to null.
   */
  private View[] clickViews = new View[CLICK_IDS.length];

  public BaseHiSettingsFragment_ViewBinding(final BaseHiSettingsFragment target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view is not of the given class, with the
    // quoted field in the message. A layout missing any of these views therefore fails at bind
    // time.
    target.hi_ssid_get = Utils.findRequiredViewAsType(source, R.id.hi_ssid_get, "field 'hi_ssid_get'", TextView.class);
    target.hi_pass_get = Utils.findRequiredViewAsType(source, R.id.hi_pass_get, "field 'hi_pass_get'", TextView.class);
    target.hi_video_get = Utils.findRequiredViewAsType(source, R.id.hi_video_get, "field 'hi_video_get'", TextView.class);
    target.hi_monitor_get = Utils.findRequiredViewAsType(source, R.id.hi_monitor_get, "field 'hi_monitor_get'", TextView.class);
    target.hi_reduction_get = Utils.findRequiredViewAsType(source, R.id.hi_reduction_get, "field 'hi_reduction_get'", TextView.class);
    target.hi_duration_get = Utils.findRequiredViewAsType(source, R.id.hi_duration_get, "field 'hi_duration_get'", TextView.class);
    target.hi_resolution_get = Utils.findRequiredViewAsType(source, R.id.hi_resolution_get, "field 'hi_resolution_get'", TextView.class);
    target.hi_sleep_get = Utils.findRequiredViewAsType(source, R.id.hi_sleep_get, "field 'hi_sleep_get'", TextView.class);
    target.hi_sens_get = Utils.findRequiredViewAsType(source, R.id.hi_sens_get, "field 'hi_sens_get'", TextView.class);
    // The four switches are bound for the fragment to read and set. This binding attaches no
    // change listener to them.
    target.hi_ldc_set = Utils.findRequiredViewAsType(source, R.id.hi_ldc_set, "field 'hi_ldc_set'", SwitchCompat.class);
    target.hi_osd_set = Utils.findRequiredViewAsType(source, R.id.hi_osd_set, "field 'hi_osd_set'", SwitchCompat.class);
    target.hi_record_set = Utils.findRequiredViewAsType(source, R.id.hi_record_set, "field 'hi_record_set'", SwitchCompat.class);
    target.hi_calverel_set = Utils.findRequiredViewAsType(source, R.id.hi_calverel_set, "field 'hi_calverel_set'", SwitchCompat.class);
    target.hi_ssid_set = Utils.findRequiredViewAsType(source, R.id.hi_ssid_set, "field 'hi_ssid_set'", RelativeLayout.class);
    target.hi_password_set = Utils.findRequiredViewAsType(source, R.id.hi_password_set, "field 'hi_password_set'", RelativeLayout.class);
    target.hi_video_set = Utils.findRequiredViewAsType(source, R.id.hi_video_set, "field 'hi_video_set'", RelativeLayout.class);
    target.hi_resolution_set = Utils.findRequiredViewAsType(source, R.id.hi_resolution_set, "field 'hi_resolution_set'", RelativeLayout.class);
    target.hi_monitor_set = Utils.findRequiredViewAsType(source, R.id.hi_monitor_set, "field 'hi_monitor_set'", RelativeLayout.class);
    target.hi_reduction_set = Utils.findRequiredViewAsType(source, R.id.hi_reduction_set, "field 'hi_reduction_set'", RelativeLayout.class);
    target.hi_duration_set = Utils.findRequiredViewAsType(source, R.id.hi_duration_set, "field 'hi_duration_set'", RelativeLayout.class);
    target.hi_sens_set = Utils.findRequiredViewAsType(source, R.id.hi_sens_set, "field 'hi_sens_set'", RelativeLayout.class);
    target.hi_sleep_set = Utils.findRequiredViewAsType(source, R.id.hi_sleep_set, "field 'hi_sleep_set'", RelativeLayout.class);
    target.hi_time_set = Utils.findRequiredViewAsType(source, R.id.hi_time_set, "field 'hi_time_set'", RelativeLayout.class);
    target.hi_sd_set = Utils.findRequiredViewAsType(source, R.id.hi_sd_set, "field 'hi_sd_set'", RelativeLayout.class);
    target.hi_format_set = Utils.findRequiredViewAsType(source, R.id.hi_format_set, "field 'hi_format_set'", RelativeLayout.class);
    target.hi_reset_set = Utils.findRequiredViewAsType(source, R.id.hi_reset_set, "field 'hi_reset_set'", RelativeLayout.class);
    target.hi_about = Utils.findRequiredViewAsType(source, R.id.hi_about, "field 'hi_about'", RelativeLayout.class);
    target.mOsd = Utils.findRequiredViewAsType(source, R.id.mOsd, "field 'mOsd'", RelativeLayout.class);
    target.mLdc = Utils.findRequiredViewAsType(source, R.id.mLdc, "field 'mLdc'", RelativeLayout.class);
    // The row views were already found above; looking them up again by id returns the same views,
    // kept untyped here just to attach listeners.
    for (int i = 0; i < CLICK_IDS.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onViewClicked'");
      // A debounced listener drops a second click that arrives before clicking is re-enabled on
      // the main thread, so a quick double tap triggers one action instead of two.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    BaseHiSettingsFragment target = this.target;
    // Guard first: after one unbind target is null, so a repeat call stops here instead of looping
    // over the nulled clickViews.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hi_ssid_get = null;
    target.hi_pass_get = null;
    target.hi_video_get = null;
    target.hi_monitor_get = null;
    target.hi_reduction_get = null;
    target.hi_duration_get = null;
    target.hi_resolution_get = null;
    target.hi_sleep_get = null;
    target.hi_sens_get = null;
    target.hi_ldc_set = null;
    target.hi_osd_set = null;
    target.hi_record_set = null;
    target.hi_calverel_set = null;
    target.hi_ssid_set = null;
    target.hi_password_set = null;
    target.hi_video_set = null;
    target.hi_resolution_set = null;
    target.hi_monitor_set = null;
    target.hi_reduction_set = null;
    target.hi_duration_set = null;
    target.hi_sens_set = null;
    target.hi_sleep_set = null;
    target.hi_time_set = null;
    target.hi_sd_set = null;
    target.hi_format_set = null;
    target.hi_reset_set = null;
    target.hi_about = null;
    target.mOsd = null;
    target.mLdc = null;

    // Removing the listeners means the row views no longer reach the fragment through the captured
    // target.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
