package app.presenter.mstar;

import app.model.camera.contract.base.BaseFilePresenter;
import app.camera.adapter.CameraFileAdapter;

import cn.com.jalnenor.azdome.constant.CalveRelFile;

/**
 * Like BasePhotoPresenter, but it has no onPanelSelected. Subclasses only reload, switch channel
 * and show panels.
 */
public abstract class MStarRemotePresenter extends BaseFilePresenter<MStarRemote, MstarRemotePhotoView, CalveRelFile> implements MstarFileTabPresenter {
    public abstract void refresh();

    public abstract void setCamChannel(int mCurrentCameraChannel);

    public abstract void showPanel(android.support.v4.app.FragmentManager fragmentManager, CameraFileAdapter mCameraFileAdapter);

    public abstract void publishResult();

    public abstract void onFilter(String query);
}
