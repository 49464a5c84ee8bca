/*
 * Supplies the emergency video tab of the Mstar browser. It provides the event presenter, a
 * combined video and lock mode and the "Ro" folder, and hides the delete button after the base
 * view setup.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs;

import android.os.Bundle;
import android.view.View;

import app.cam.files.EventFilePresenter;
import app.presenter.mstar.MStarRemotePresenter;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.privemex.mvp.BasePresenter;

/**
 * Mstar file tab 2: the emergency (event) videos. Their presenter has no delete, so the tab
 * offers download only.
 */
public class MstarDashEmerFragment extends MstarDashFragment<MStarRemotePresenter> {

    public static MstarDashEmerFragment newInstance() {
        return new MstarDashEmerFragment();
    }

    @Override
    public BasePresenter initPresenter() {
        return EventFilePresenter.create(context);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Must run after super.initView, since the view field is bound before this method runs.
        lien_del.setVisibility(View.GONE);
    }

    @Override
    protected String getMode() {
        // Two FileMode names are joined into one mode string, so the rows get both the video and
        // the lock marks.
        return AppConstants.FileMode.VIDEO + AppConstants.FileMode.LOCK;
    }

    @Override
    protected String getFolder() {
        return "Ro";
    }
}
