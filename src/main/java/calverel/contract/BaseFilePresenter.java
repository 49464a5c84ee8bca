package calverel.contract;

import cn.com.privemex.mvp.BasePresenter;

/**
 * Base of the Nova file-tab presenters: model M from createModel(), view V attached by the screen.
 */
public abstract class BaseFilePresenter<M, V, T> extends BasePresenter<M, V> {

    public abstract void refreshView();

    public abstract void release();
}
