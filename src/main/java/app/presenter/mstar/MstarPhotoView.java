package app.presenter.mstar;

import java.util.List;

import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;

/**
 * View of the Mstar photo list: the first page after a refresh replaces the items, later pages
 * hand the whole list again (earlier pages included, sorted anew), which the view shows in place
 * of what it had.
 */
public interface MstarPhotoView {
    void showItems(List<MstarCameraDevice> items);

    void appendItems(List<MstarCameraDevice> items);

    void stopLoading();

    void showError(String message);
}
