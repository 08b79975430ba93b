/*
 * Holds the application Context and a ResponseErrorListener, and forwards each error to that
 * listener along with the Context.
 */
package com.syradex.util.RxHttp.listen;

import android.content.Context;

public class ErrorHandlerFactory {

    public final String TAG = this.getClass().getSimpleName();

    private ResponseErrorListener mResponseErrorListener;
    private Context mContext;

    public ErrorHandlerFactory(Context mApplication, ResponseErrorListener mErrorHandlerFactory) {
        mResponseErrorListener = mErrorHandlerFactory;
        mContext = mApplication;
    }

    public void handleError(Throwable t) {
        // A null listener given to the constructor would throw here.
        mResponseErrorListener.handleResponseError(mContext, t);
    }

}
