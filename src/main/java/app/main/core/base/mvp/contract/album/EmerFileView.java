package app.main.core.base.mvp.contract.album;

import java.util.List;

import cn.com.jalnenor.azdome.constant.CalveRelFileLocal;

/**
 * Album tab listing the downloaded locked (event) videos.
 */
public interface EmerFileView {
    void showFileList(List<CalveRelFileLocal> files);
}
