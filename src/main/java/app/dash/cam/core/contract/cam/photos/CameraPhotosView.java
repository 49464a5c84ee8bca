package app.dash.cam.core.contract.cam.photos;

/**
 * Screen that shows the camera file tabs.
 */
public interface CameraPhotosView {
    void showTabTitles(String[] titles);
}
