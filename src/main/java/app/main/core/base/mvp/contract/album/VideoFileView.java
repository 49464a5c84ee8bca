package app.main.core.base.mvp.contract.album;

import java.util.List;

import cn.com.jalnenor.azdome.constant.CalveRelFileLocal;

/**
 * Album tab listing the downloaded videos.
 */
public interface VideoFileView {
    void showFileList(List<CalveRelFileLocal> files);
}
