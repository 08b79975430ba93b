package com.syradex.util.RxHttp.listen;

import io.reactivex.FlowableSubscriber;

import org.reactivestreams.Subscription;

/**
 * Every callback is empty except onSubscribe, which requests all items, and onError, which
 * prints the trace and hands the error to the factory.
 */
public abstract class ErrorHandleSubscriber<T> implements FlowableSubscriber<T> {


    private ErrorHandlerFactory mHandlerFactory;

    public ErrorHandleSubscriber(RxErrorHandler errorHandler) {
        this.mHandlerFactory = errorHandler.getHandlerFactory();
    }


    @Override
    public void onSubscribe(Subscription s) {
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onComplete() {

    }


    @Override
    public void onNext(T t) {

    }

    @Override
    public void onError(Throwable t) {
        t.printStackTrace();
        mHandlerFactory.handleError(t);
    }
}
