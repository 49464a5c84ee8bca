/*
 * Finds the four settings rows in the fragment's root view and routes clicks on each to the
 * fragment's onViewClicked through a debouncing listener. The views are kept so that unbind can
 * detach the listeners and drop every reference. unbind may run only once.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.mstar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.kapture.R;

public class MstarSettingsFragment_ViewBinding implements Unbinder {
  private MstarSettingsFragment target;

  private View resolutionSetView;

  private View exposureSetView;

  private View ssidSetView;

  private View formatSetView;

  public MstarSettingsFragment_ViewBinding(final MstarSettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is missing, so the layout must
    // contain all four rows.
    view = Utils.findRequiredView(source, R.id.mstar_resolution_set, "method 'onViewClicked'");
    resolutionSetView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the first one has been
    // handled, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mstar_exposure_set, "method 'onViewClicked'");
    exposureSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mstar_ssid_set, "method 'onViewClicked'");
    ssidSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mstar_format_set, "method 'onViewClicked'");
    formatSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops the views from holding the fragment after unbind.
    resolutionSetView.setOnClickListener(null);
    resolutionSetView = null;
    exposureSetView.setOnClickListener(null);
    exposureSetView = null;
    ssidSetView.setOnClickListener(null);
    ssidSetView = null;
    formatSetView.setOnClickListener(null);
    formatSetView = null;
  }
}
