package app.presenter.mstar;

import java.util.List;

import cn.com.jalnenor.azdome.model.bean.mstar.MstarCameraDevice;

/**
 * View of an Mstar file list: the first page after a refresh replaces the items, later pages
 * hand the whole list again (earlier pages included, sorted anew), which the view shows in place
 * of what it had; finishLoading stops the load-more footer.
 */
public interface MstarRemotePhotoView {
    void onRefreshed(List<MstarCameraDevice> items);

    void onLoaded(List<MstarCameraDevice> items);

    void finishLoading();
}
