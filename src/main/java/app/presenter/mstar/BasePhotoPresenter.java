/*
 * Abstract presenter contract binding MStarApi, MstarPhotoView and CalveRelFile items. Subclasses
 * supply deletion, reload, paged loading, download and result publishing, all over a
 * CameraFileAdapter.
 */
package app.presenter.mstar;

import android.app.Activity;

import app.model.camera.contract.base.BaseFilePresenter;
import app.camera.adapter.CameraFileAdapter;

import cn.com.jalnenor.azdome.constant.CalveRelFile;

public abstract class BasePhotoPresenter extends BaseFilePresenter<MStarApi, MstarPhotoView, CalveRelFile> implements MstarFileTabPresenter {
    public abstract void deleteFiles(CameraFileAdapter adapter, Activity activity);

    public abstract void refresh();

    public abstract void loadPage(int page);

    public abstract void downloadFiles(android.support.v4.app.FragmentManager fragmentManager, CameraFileAdapter adapter);

    public abstract void publishResult();
}
