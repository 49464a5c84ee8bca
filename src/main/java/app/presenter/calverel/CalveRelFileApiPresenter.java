package app.presenter.calverel;

import android.app.Activity;

import app.model.camera.contract.base.BaseFilePresenter;
import app.ui.list.FileListHolder;

import cn.com.jalnenor.azdome.constant.CalveRelFile;

/**
 * Presenter contract tying CalveRelFileApi to CalveRelApiFileView over CalveRelFile items. Subclasses
 * supply selection, reload, edit mode and popups.
 */
public abstract class CalveRelFileApiPresenter extends BaseFilePresenter<CalveRelFileApi, CalveRelApiFileView, CalveRelFile> implements FileTabPresenter {
    public abstract void deleteFiles(FileListHolder holder, Activity activity);

    public abstract void refresh();

    public abstract void setEditable(boolean editable);

    public abstract void downloadFiles(android.support.v4.app.FragmentManager fragmentManager, FileListHolder holder);

    public abstract void loadBackPhotos();
}
