package calverel.contract;

import java.util.List;

import cn.com.jalnenor.azdome.constant.CalveRelFile;

/**
 * View of a Nova file tab: a first listing, a reload, and a failed request.
 */
public interface EmerFileView {
    void showFiles(List<CalveRelFile> files);

    void refresh(List<CalveRelFile> files);

    void reportError();
}
