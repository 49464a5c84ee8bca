/*
 * Connects LocalImageBrowseActivity's fields and clicks to the inflated layout through
 * ButterKnife. The constructor looks up each required view by id and assigns it to the activity.
 * For the three clickable views it keeps the view and attaches a debouncing listener that forwards
 * to onViewClicked. unbind reverses this once by nulling the fields and detaching the listeners.
 */
package cn.com.jalnenor.azdome.ui.activity.album;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.jalnenor.azdome.ui.widgets.view.BanViewPager;

import com.blackview.kapture.R;

public class LocalImageBrowseActivity_ViewBinding implements Unbinder {
  private LocalImageBrowseActivity target;

  /**
   * These views are kept so unbind can still detach their listeners after the activity's fields
   * are cleared.
   */
  private View lienDelView;

  private View ijkBackView;

  private View lineAllView;

  public LocalImageBrowseActivity_ViewBinding(final LocalImageBrowseActivity target, View source) {
    this.target = target;

    // If the id is missing from the layout, findRequiredView throws with the quoted description,
    // so binding cannot finish without these views.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", BanViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.local_file_del, "field 'lien_del' and method 'onViewClicked'");
    target.lien_del = Utils.castView(view, R.id.local_file_del, "field 'lien_del'", LinearLayout.class);
    lienDelView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the first,
    // so a fast double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLocalName = Utils.findRequiredViewAsType(source, R.id.local_file_name, "field 'mLocalName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ijk_back, "field 'ijk_back' and method 'onViewClicked'");
    target.ijk_back = Utils.castView(view, R.id.ijk_back, "field 'ijk_back'", RelativeLayout.class);
    ijkBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_all, "field 'line_all' and method 'onViewClicked'");
    target.line_all = Utils.castView(view, R.id.line_all, "field 'line_all'", RelativeLayout.class);
    lineAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LocalImageBrowseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before anything else, so a second unbind fails on the null check instead of
    // touching released views.
    this.target = null;

    target.mViewPager = null;
    target.lien_del = null;
    target.mLocalName = null;
    target.ijk_back = null;
    target.line_all = null;

    lienDelView.setOnClickListener(null);
    lienDelView = null;
    ijkBackView.setOnClickListener(null);
    ijkBackView = null;
    lineAllView.setOnClickListener(null);
    lineAllView = null;
  }
}
