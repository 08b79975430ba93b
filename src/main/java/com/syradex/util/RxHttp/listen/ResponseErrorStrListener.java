/*
 * Receives a failure together with its display message.
 */
package com.syradex.util.RxHttp.listen;

/**
 * 显示错误
 */
public interface ResponseErrorStrListener {


    void setErrorResult(Throwable e, String error);
}
