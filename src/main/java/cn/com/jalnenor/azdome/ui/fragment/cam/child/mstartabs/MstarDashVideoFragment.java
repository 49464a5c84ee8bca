package cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs;

import app.cam.files.MediaFilePresenter;
import app.presenter.mstar.MStarSourcePresenter;
import app.presenter.mstar.MstarFileView;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;
import cn.com.privemex.mvp.BasePresenter;

import java.util.List;

/**
 * Mstar file tab 1: the videos.
 */
public class MstarDashVideoFragment extends MstarDashFragment<MStarSourcePresenter> implements MstarFileView {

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
    protected void refresh() {
        presenter.refresh();
    }

    @Override
    protected void loadPage(int page) {
        presenter.setCamChannel(page);
    }

    @Override
    protected void download() {
        presenter.showPanel(getFragmentManager(), adapter);
    }

    @Override
    protected void delete() {
        presenter.onPanelSelected(adapter, activity);
    }

    @Override
    public void onRefreshed(List<MstarCameraDevice> items) {
        showFiles(items);
    }

    @Override
    public void onLoaded(List<MstarCameraDevice> items) {
        showFiles(items);
    }

    @Override
    public void finishLoading() {
        stopLoading();
    }

    @Override
    public void showToast(String message) {
        showError(message);
    }
}
