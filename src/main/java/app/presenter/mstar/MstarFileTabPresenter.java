package app.presenter.mstar;

import app.camera.adapter.CameraFileAdapter;

/**
 * What an Mstar file tab asks of its presenter: the methods the three Mstar file presenters share.
 */
public interface MstarFileTabPresenter {
    void refresh();

    void loadPage(int page);

    void downloadFiles(android.support.v4.app.FragmentManager fragmentManager, CameraFileAdapter adapter);
}
