/*
 * Callback that receives request errors along with a Context; EMPTY ignores them.
 */
package com.syradex.util.RxHttp.listen;

import android.content.Context;

public interface ResponseErrorListener {
    /**
     * 处理请求中出现的错误
     */
    void handleResponseError(Context context, Throwable t);

    ResponseErrorListener EMPTY = new ResponseErrorListener() {
        @Override
        public void handleResponseError(Context context, Throwable t) {

        }
    };
}
