package app.presenter.calverel;

import android.app.Activity;

import app.ui.list.FileListHolder;

/**
 * What a Hi file tab asks of its presenter: the methods the three dash-cam presenters share.
 */
public interface FileTabPresenter {
    void deleteFiles(FileListHolder holder, Activity activity);

    void refresh();

    void setEditable(boolean editable);

    void downloadFiles(android.support.v4.app.FragmentManager fragmentManager, FileListHolder holder);
}
