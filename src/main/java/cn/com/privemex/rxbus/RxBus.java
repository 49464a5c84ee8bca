package cn.com.privemex.rxbus;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus keyed by an int code. post(code, value) hands the value, on the main thread, to every
 * registered method annotated @RxBusSubscribe(code = code) whose parameter accepts it.
 */
public final class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Event> bus = PublishSubject.<Event>create().toSerialized();
    private final Map<Object, CompositeDisposable> subscriptions = new HashMap<>();

    private RxBus() {
    }

    public static RxBus getDefault() {
        return INSTANCE;
    }

    public void post(int code, Object value) {
        bus.onNext(new Event(code, value));
    }

    /**
     * Subscribes the annotated methods of the subscriber's class and its superclasses. Registering
     * again replaces the earlier subscriptions, so a rebuilt view is not called twice.
     */
    public synchronized void register(Object subscriber) {
        unregister(subscriber);
        CompositeDisposable disposables = new CompositeDisposable();
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                RxBusSubscribe subscribe = method.getAnnotation(RxBusSubscribe.class);
                if (subscribe == null || method.getParameterTypes().length != 1) {
                    continue;
                }
                method.setAccessible(true);
                Class<?> type = method.getParameterTypes()[0];
                disposables.add(bus
                        .filter(event -> event.code == subscribe.code() && type.isInstance(event.value))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(event -> method.invoke(subscriber, event.value)));
            }
        }
        subscriptions.put(subscriber, disposables);
    }

    public synchronized void unregister(Object subscriber) {
        CompositeDisposable disposables = subscriptions.remove(subscriber);
        if (disposables != null) {
            disposables.dispose();
        }
    }

    private static final class Event {
        final int code;
        final Object value;

        Event(int code, Object value) {
            this.code = code;
            this.value = value;
        }
    }
}
