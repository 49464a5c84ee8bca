package app.presenter.mstar;

/**
 * Mstar file list that also deletes, and shows the outcome as a toast.
 */
public interface MstarFileView extends MstarRemotePhotoView {
    void showToast(String message);
}
