package app.cam.api;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer that CamApiClient subscribes: the reply goes to onSuccess, a failed request to onFailure.
 */
public abstract class ApiCallback<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public final void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public final void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
    }

    protected void onSuccess(T t) {
    }

    protected void onFailure(Throwable e) {
    }
}
