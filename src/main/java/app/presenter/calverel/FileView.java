package app.presenter.calverel;

import java.util.List;

import cn.com.jalnenor.azdome.model.bean.hi.HiCameraDevice;

/**
 * View of the Hi recordings list: the whole list replaced or, in edit mode, appended.
 */
public interface FileView {
    void showItems(List<HiCameraDevice> items);

    void appendItems(List<HiCameraDevice> items);

    void dismissDialog();

    void hideLoading();

    void showError(String message);
}
