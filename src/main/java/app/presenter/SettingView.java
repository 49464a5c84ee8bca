package app.presenter;

import app.dash.cam.core.contract.cam.photos.CameraPhotosView;

/**
 * Settings tab screen: the tab titles plus the progress and error states of a settings load.
 */
public interface SettingView extends CameraPhotosView {
    void hideProgress();

    void hideDialog();

    void showError(String message);
}
