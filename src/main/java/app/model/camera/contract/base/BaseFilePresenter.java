package app.model.camera.contract.base;

import cn.com.privemex.mvp.BasePresenter;

/**
 * Base of the camera file-list presenters (Hi and Mstar): model M from createModel(), view V
 * attached by the screen. T is the listed item type.
 */
public abstract class BaseFilePresenter<M, V, T> extends BasePresenter<M, V> {

    public abstract void release();
}
