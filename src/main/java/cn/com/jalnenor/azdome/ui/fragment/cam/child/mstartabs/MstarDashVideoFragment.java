/*
 * Video tab of the Mstar file list: it gives MstarDashFragment the video file mode, the "Movie"
 * folder name and a delete that hands the list to the presenter.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs;

import app.cam.files.MediaFilePresenter;
import app.presenter.mstar.MStarSourcePresenter;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.privemex.mvp.BasePresenter;

/**
 * Mstar file tab 1: the videos.
 */
public class MstarDashVideoFragment extends MstarDashFragment<MStarSourcePresenter> {

    public static MstarDashVideoFragment newInstance() {
        return new MstarDashVideoFragment();
    }

    @Override
    public BasePresenter initPresenter() {
        return MediaFilePresenter.create(context);
    }

    @Override
    protected String getMode() {
        return AppConstants.FileMode.VIDEO;
    }

    @Override
    protected String getFolder() {
        return "Movie";
    }

    @Override
    protected void delete() {
        // Passes the adapter and the activity to the presenter, which decides which rows are
        // deleted.
        presenter.deleteFiles(adapter, activity);
    }
}
