package cn.com.jalnenor.azdome.ui.fragment.cam.child.mstartabs;

import android.os.Bundle;
import android.view.View;

import app.cam.files.EventFilePresenter;
import app.presenter.mstar.MStarRemotePresenter;
import app.presenter.mstar.MstarRemotePhotoView;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;
import cn.com.privemex.mvp.BasePresenter;

import java.util.List;

/**
 * Mstar file tab 2: the emergency (event) videos. Their presenter has no delete, so the tab
 * offers download only.
 */
public class MstarDashEmerFragment extends MstarDashFragment<MStarRemotePresenter> implements MstarRemotePhotoView {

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
        lien_del.setVisibility(View.GONE);
    }

    @Override
    protected String getMode() {
        return AppConstants.FileMode.VIDEO + AppConstants.FileMode.LOCK;
    }

    @Override
    protected String getFolder() {
        return "Ro";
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
}
