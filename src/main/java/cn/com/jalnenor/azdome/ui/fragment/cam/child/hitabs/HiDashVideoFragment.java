package cn.com.jalnenor.azdome.ui.fragment.cam.child.hitabs;

import app.dash.settings.photo.HiFilePresenter;
import app.presenter.calverel.CalveRelFileSourcePresenter;
import app.presenter.calverel.FileView;

import cn.com.jalnenor.azdome.model.bean.hi.HiCameraDevice;
import cn.com.privemex.mvp.BasePresenter;

import java.util.List;

/**
 * Hi file tab 1: the normal and event videos in one list.
 */
public class HiDashVideoFragment extends HiDashFragment<CalveRelFileSourcePresenter> implements FileView {

    public static HiDashVideoFragment newInstance() {
        return new HiDashVideoFragment();
    }

    @Override
    public BasePresenter initPresenter() {
        return HiFilePresenter.newInstance();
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
    protected void setEditable(boolean editable) {
        presenter.setEditable(editable);
    }

    @Override
    protected void download() {
        presenter.showPopup(getFragmentManager(), adapter);
    }

    @Override
    protected void delete() {
        presenter.onItemSelected(adapter, activity);
    }

    @Override
    public void showItems(List<HiCameraDevice> items) {
        showFiles(items, false);
    }

    @Override
    public void appendItems(List<HiCameraDevice> items) {
        showFiles(items, true);
    }

    @Override
    public void dismissDialog() {
        stopLoading();
    }

    @Override
    public void hideLoading() {
        stopLoading();
    }
}
