/*
 * Abstract presenter contract binding MStarSource, MstarFileView and CalveRelFile items. Its
 * abstract methods have the same signatures as BasePhotoPresenter's; only the data-source and view
 * types differ.
 */
package app.presenter.mstar;

import android.app.Activity;

import app.model.camera.contract.base.BaseFilePresenter;
import app.camera.adapter.CameraFileAdapter;

import cn.com.jalnenor.azdome.constant.CalveRelFile;

public abstract class MStarSourcePresenter extends BaseFilePresenter<MStarSource, MstarFileView, CalveRelFile> implements MstarFileTabPresenter {
    public abstract void deleteFiles(CameraFileAdapter adapter, Activity activity);

    public abstract void refresh();

    public abstract void loadPage(int page);

    public abstract void downloadFiles(android.support.v4.app.FragmentManager fragmentManager, CameraFileAdapter adapter);

    public abstract void publishResult();
}
