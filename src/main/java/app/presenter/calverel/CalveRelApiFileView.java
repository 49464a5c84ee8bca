package app.presenter.calverel;

import java.util.List;

import cn.com.jalnenor.azdome.model.bean.hi.HiCameraDevice;

/**
 * View of the Hi photo and locked lists: the whole list, shown plain or in select mode.
 */
public interface CalveRelApiFileView {
    void showAll(List<HiCameraDevice> items);

    void showSelected(List<HiCameraDevice> items);

    void notifyDataChanged();

    void stopLoading();

    void showError(String message);
}
