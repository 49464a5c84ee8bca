/*
 * Connects DomesticMainActivity to its layout. It looks up the required views, casts them into the
 * activity's fields and routes clicks on four views to onViewClicked through debouncing listeners.
 * The constructor must run before any click can reach the activity. unbind then undoes all of this
 * exactly once.
 */
package cn.com.jalnenor.azdome.ui.activity.domestic;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.blackview.kapture.R;

public class DomesticMainActivity_ViewBinding implements Unbinder {
    private DomesticMainActivity target;

    /**
     * Keeps the clicked views so unbind can detach their listeners after the activity's fields are
     * cleared.
     */
    private View viewIsOnline;
    private View viewLocalAlbum;
    private View viewAbout;
    private View viewMain;

    public DomesticMainActivity_ViewBinding(DomesticMainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the layout lacks this id. The same
        // view serves as both the isOnline field and a click source.
        view = Utils.findRequiredView(source, R.id.isonline, "field 'isOnline' and method 'onViewClicked'");
        target.isOnline = Utils.castView(view, R.id.isonline, "field 'isOnline'", TextView.class);
        viewIsOnline = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.cv_domestic_local_album, "field 'cv_domestic_local_album' and method 'onViewClicked'");
        target.cv_domestic_local_album = Utils.castView(view, R.id.cv_domestic_local_album, "field 'cv_domestic_local_album'", LinearLayout.class);
        viewLocalAlbum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.cv_domestic_about, "field 'cv_domestic_about' and method 'onViewClicked'");
        target.cv_domestic_about = Utils.castView(view, R.id.cv_domestic_about, "field 'cv_domestic_about'", LinearLayout.class);
        viewAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The spinner is bound as a field only. It gets no click listener here, because its
        // selection handling is set in initView.
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);

        // ll_main is bound only for clicks and has no matching field in the activity.
        view = Utils.findRequiredView(source, R.id.ll_main, "method 'onViewClicked'");
        viewMain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Nulling target first makes a second unbind call throw instead of touching views that
        // were already cleared.
        DomesticMainActivity boundTarget = target;
        if (boundTarget == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        boundTarget.isOnline = null;
        boundTarget.cv_domestic_local_album = null;
        boundTarget.cv_domestic_about = null;
        boundTarget.spinner = null;

        viewIsOnline.setOnClickListener(null);
        viewIsOnline = null;
        viewLocalAlbum.setOnClickListener(null);
        viewLocalAlbum = null;
        viewAbout.setOnClickListener(null);
        viewAbout = null;
        viewMain.setOnClickListener(null);
        viewMain = null;
    }
}
