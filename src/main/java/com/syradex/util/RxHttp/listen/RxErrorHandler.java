package com.syradex.util.RxHttp.listen;

import android.content.Context;

/**
 * Carries the ErrorHandlerFactory that ErrorHandleSubscriber hands its errors to.
 */
public class RxErrorHandler {
    private final ErrorHandlerFactory mHandlerFactory;

    public RxErrorHandler(Context context, ResponseErrorListener listener) {
        mHandlerFactory = new ErrorHandlerFactory(context, listener);
    }

    public ErrorHandlerFactory getHandlerFactory() {
        return mHandlerFactory;
    }
}
