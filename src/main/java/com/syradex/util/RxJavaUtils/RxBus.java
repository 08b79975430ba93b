package com.syradex.util.RxJavaUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's event bus: post() reaches every subscription whose class the event is an instance of.
 * Subscriptions are kept per owner (an activity, fragment or overlay) so the owner can drop its own
 * with unDisposable(owner).
 */
public class RxBus {
    private static volatile RxBus mDefault;

    private final Subject<Object> mBus = PublishSubject.create().toSerialized();
    private final Map<Object, CompositeDisposable> mSubscriptions = new HashMap<>();

    public static RxBus getDefault() {
        if (mDefault == null) {
            synchronized (RxBus.class) {
                if (mDefault == null) {
                    mDefault = new RxBus();
                }
            }
        }
        return mDefault;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    /**
     * Delivers each posted event of type eventType to onNext on the main thread, until the owner
     * calls unDisposable. An error thrown by onNext is logged and the subscription stays alive.
     */
    public <T> Disposable doSubscribeMain(Object owner, Class<T> eventType, Consumer<T> onNext) {
        Disposable disposable = mBus.ofType(eventType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    try {
                        onNext.accept(event);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                });
        synchronized (mSubscriptions) {
            CompositeDisposable composite = mSubscriptions.get(owner);
            if (composite == null) {
                composite = new CompositeDisposable();
                mSubscriptions.put(owner, composite);
            }
            composite.add(disposable);
        }
        return disposable;
    }

    public void unDisposable(Object owner) {
        CompositeDisposable composite;
        synchronized (mSubscriptions) {
            composite = mSubscriptions.remove(owner);
        }
        if (composite != null) {
            composite.dispose();
        }
    }

    public void unAllDisposable() {
        synchronized (mSubscriptions) {
            for (CompositeDisposable composite : mSubscriptions.values()) {
                composite.dispose();
            }
            mSubscriptions.clear();
        }
    }
}
