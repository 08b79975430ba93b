/*
 * Turns a request failure into a short user-facing message chosen by exception type and passes it,
 * together with the throwable, to the listener. Socket timeouts and refused connections get their
 * own messages, and everything else, including HTTP errors, keeps the default.
 */
package com.syradex.util.RxHttp.listen;

import io.reactivex.functions.Consumer;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class ErrorConsumer implements Consumer<Throwable> {


    private ResponseErrorStrListener mErrorStrListener;

    public ErrorConsumer(ResponseErrorStrListener responseErrorStrListener) {
        this.mErrorStrListener = responseErrorStrListener;

    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        String e = "网络异常";
        if (throwable instanceof SocketTimeoutException) {
            e = "链接超时";
        } else if (throwable instanceof HttpException) {
            // HTTP errors keep the default message
        } else if (throwable instanceof ConnectException) {
            e = "网络繁忙";
        }
        // A null listener makes this consumer a no-op.
        if (mErrorStrListener != null)
            mErrorStrListener.setErrorResult(throwable, e);
    }
}
