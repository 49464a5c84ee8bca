package app.presenter.mstar;

import app.model.camera.contract.base.BaseFilePresenter;
import app.camera.adapter.CameraFileAdapter;

import cn.com.jalnenor.azdome.constant.CalveRelFile;

/**
 * Like BasePhotoPresenter, but it has no deleteFiles. Subclasses only reload, load pages
 * and download.
 */
public abstract class MStarRemotePresenter extends BaseFilePresenter<MStarRemote, MstarRemotePhotoView, CalveRelFile> implements MstarFileTabPresenter {
    public abstract void refresh();

    public abstract void loadPage(int page);

    public abstract void downloadFiles(android.support.v4.app.FragmentManager fragmentManager, CameraFileAdapter adapter);

    public abstract void publishResult();

    public abstract void onFilter(String query);
}
