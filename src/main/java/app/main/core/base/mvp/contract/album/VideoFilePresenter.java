package app.main.core.base.mvp.contract.album;

import java.io.File;

import cn.com.privemex.mvp.BasePresenter;

/**
 * Lists the videos in one of the phone's download folders (the model).
 */
public abstract class VideoFilePresenter extends BasePresenter<File, VideoFileView> {
    public abstract void loadFiles();
}
