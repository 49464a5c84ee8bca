/*
 * Reuses VideoPresenterFactory.listFiles on the folder returned by createModel. Locked videos
 * therefore get the same dated, timed rows as the Movie folder, and a missing folder shows an
 * empty list.
 */
package app.main.core.base.presenter.album.local;

import app.main.core.base.mvp.contract.album.EmerFilePresenter;

import cn.com.jalnenor.azdome.constant.AppConstants;

import java.io.File;

/**
 * Lists the locked videos that downloads left in the Ro folder.
 */
public class EmerPresenterFactory extends EmerFilePresenter {

    public static EmerPresenterFactory newInstance() {
        return new EmerPresenterFactory();
    }

    @Override
    public File createModel() {
        return new File(AppConstants.CamPathConstants.roPath);
    }

    @Override
    public void loadFiles() {
        view.showFileList(VideoPresenterFactory.listFiles(model));
    }
}
