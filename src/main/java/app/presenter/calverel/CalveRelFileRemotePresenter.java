/*
 * Abstract presenter contract binding CalveRelFileRemote, CalveRelApiFileView and CalveRelFile
 * items through BaseFilePresenter's type parameters. Subclasses supply deletion, reload, edit
 * mode, download and loading.
 */
package app.presenter.calverel;

import android.app.Activity;

import app.model.camera.contract.base.BaseFilePresenter;
import app.ui.list.FileListHolder;

import cn.com.jalnenor.azdome.constant.CalveRelFile;

/**
 * Presenter contract for CalveRelFileRemote and CalveRelApiFileView. Its abstract methods match
 * CalveRelFileApiPresenter.
 */
public abstract class CalveRelFileRemotePresenter extends BaseFilePresenter<CalveRelFileRemote, CalveRelApiFileView, CalveRelFile> implements FileTabPresenter {
    public abstract void deleteFiles(FileListHolder holder, Activity activity);

    public abstract void refresh();

    public abstract void setEditable(boolean editable);

    public abstract void downloadFiles(android.support.v4.app.FragmentManager fragmentManager, FileListHolder holder);

    /**
     * Where CalveRelFileApiPresenter declares loadBackPhotos, this contract declares
     * loadFrontPhotos and adds setFolder.
     */
    public abstract void loadFrontPhotos();

    public abstract void setFolder(String folder);
}
