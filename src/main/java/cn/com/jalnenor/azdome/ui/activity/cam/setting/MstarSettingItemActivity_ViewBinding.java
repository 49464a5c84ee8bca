/*
 * Binds the three views that MstarSettingItemActivity declares with @BindView and later clears
 * them. The constructor looks up each id in the source view, which must exist and have the given
 * type, and stores it in the activity field. unbind nulls those fields and may run only once.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.blackview.kapture.R;

public class MstarSettingItemActivity_ViewBinding implements Unbinder {
  private MstarSettingItemActivity target;

  public MstarSettingItemActivity_ViewBinding(MstarSettingItemActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mBackRelativeLayout = Utils.findRequiredViewAsType(source, R.id.ijk_back, "field 'mBackRelativeLayout'", RelativeLayout.class);
    target.mSettingTextView = Utils.findRequiredViewAsType(source, R.id.hi_setting_text, "field 'mSettingTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MstarSettingItemActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBackRelativeLayout = null;
    target.mSettingTextView = null;
  }
}
