package app.ui.list;

import java.util.List;

import cn.com.jalnenor.azdome.model.bean.hi.HiCameraDevice;

/**
 * The on-screen list of Hi camera files that a presenter edits after a delete.
 */
public interface FileListHolder {
    List<HiCameraDevice> getItems();

    void notifyDataChanged();
}
