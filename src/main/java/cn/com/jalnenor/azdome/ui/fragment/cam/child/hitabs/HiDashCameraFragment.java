package cn.com.jalnenor.azdome.ui.fragment.cam.child.hitabs;

import app.dash.settings.photo.PhotoListPresenter;
import app.presenter.calverel.CalveRelApiFileView;
import app.presenter.calverel.CalveRelFileApiPresenter;

import cn.com.jalnenor.azdome.model.bean.hi.HiCameraDevice;
import cn.com.privemex.mvp.BasePresenter;

import java.util.List;

/**
 * Hi file tab 0: the photos.
 */
public class HiDashCameraFragment extends HiDashFragment<CalveRelFileApiPresenter> implements CalveRelApiFileView {

    public static HiDashCameraFragment newInstance() {
        return new HiDashCameraFragment();
    }

    @Override
    public BasePresenter initPresenter() {
        return PhotoListPresenter.create();
    }

    @Override
    protected String getFolder() {
        return "Photo";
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
    public void showAll(List<HiCameraDevice> items) {
        showFiles(items, false);
    }

    @Override
    public void showSelected(List<HiCameraDevice> items) {
        showFiles(items, true);
    }

    @Override
    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }
}
