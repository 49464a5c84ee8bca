package app.presenter.calverel;

import android.app.Activity;

import app.model.camera.contract.base.BaseFilePresenter;
import app.ui.list.FileListHolder;

import cn.com.jalnenor.azdome.constant.CalveRelFile;

/**
 * Presenter contract for CalveRelFileSource, using the plain FileView. Its abstract methods match
 * the other two dash-cam presenters.
 */
public abstract class CalveRelFileSourcePresenter extends BaseFilePresenter<CalveRelFileSource, FileView, CalveRelFile> implements FileTabPresenter {
    public abstract void deleteFiles(FileListHolder holder, Activity activity);

    public abstract void refresh();

    public abstract void setEditable(boolean editable);

    public abstract void downloadFiles(android.support.v4.app.FragmentManager fragmentManager, FileListHolder holder);

    public abstract void sendCamCommand(String command);

    public abstract void loadEventList();
}
