package cn.com.jalnenor.azdome.ui.fragment.cam.child.hitabs;

import app.dash.settings.photo.LockedPhotoListPresenter;
import app.presenter.calverel.CalveRelApiFileView;
import app.presenter.calverel.CalveRelFileRemotePresenter;

import cn.com.jalnenor.azdome.model.bean.hi.HiCameraDevice;
import cn.com.privemex.mvp.BasePresenter;

import java.util.List;

/**
 * Hi file tab 2: the locked files.
 */
public class HiDashEmerFragment extends HiDashFragment<CalveRelFileRemotePresenter> implements CalveRelApiFileView {

    public static HiDashEmerFragment newInstance() {
        return new HiDashEmerFragment();
    }

    @Override
    public BasePresenter initPresenter() {
        return LockedPhotoListPresenter.create();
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
