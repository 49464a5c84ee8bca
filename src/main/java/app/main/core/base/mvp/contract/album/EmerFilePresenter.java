package app.main.core.base.mvp.contract.album;

import java.io.File;

import cn.com.privemex.mvp.BasePresenter;

/**
 * Lists the locked videos in the phone's download folder (the model).
 */
public abstract class EmerFilePresenter extends BasePresenter<File, EmerFileView> {
    public abstract void loadFiles();
}
