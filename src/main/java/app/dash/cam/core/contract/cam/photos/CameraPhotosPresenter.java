package app.dash.cam.core.contract.cam.photos;

import app.model.dash.TabsProvider;

import cn.com.privemex.mvp.BasePresenter;

/**
 * Presenter that gives the camera file screen its tab titles.
 */
public abstract class CameraPhotosPresenter extends BasePresenter<TabsProvider, CameraPhotosView> {

    public abstract void loadTitles();

    public abstract void release();
}
