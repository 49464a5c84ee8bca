package cn.com.privemex.mvp;

import cn.com.privemex.DisposableManager;

/** Root of every presenter: holds its view and the model it creates when the view attaches. */
public abstract class BasePresenter<M, V> {
    protected M model;
    protected V view;
    protected DisposableManager disposableRegistry = new DisposableManager();

    public M createModel() {
        return null;
    }

    public void attachMV(V view) {
        this.view = view;
        model = createModel();
    }

    public void detachMV() {
        disposableRegistry.clear();
        view = null;
        model = null;
    }
}
