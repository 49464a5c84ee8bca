/*
 * Binds PersonalSettingLanguageActivity's recycler view and back row. Only the back row gets a
 * click listener, which sends clicks to onViewClicked. The back view is also kept here so unbind
 * can remove that listener. A second unbind throws.
 */
package cn.com.jalnenor.azdome.ui.activity.personal.tabs;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.kapture.R;

public class PersonalSettingLanguageActivity_ViewBinding implements Unbinder {
  private PersonalSettingLanguageActivity target;

  private View viewIjkBack;

  public PersonalSettingLanguageActivity_ViewBinding(final PersonalSettingLanguageActivity target,
      View source) {
    this.target = target;

    View view;
    // Bound as a field only; clicks on its rows come through the adapter's listener that the
    // activity sets.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.language_recycler, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ijk_back, "field 'ijk_back' and method 'onViewClicked'");
    target.ijk_back = Utils.castView(view, R.id.ijk_back, "field 'ijk_back'", RelativeLayout.class);
    viewIjkBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalSettingLanguageActivity target = this.target;
    // Stops a repeat unbind from running on views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.ijk_back = null;

    // Uses the stored view, because target.ijk_back has already been set to null.
    viewIjkBack.setOnClickListener(null);
    viewIjkBack = null;
  }
}
