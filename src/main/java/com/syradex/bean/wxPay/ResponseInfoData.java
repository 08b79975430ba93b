package com.syradex.bean.wxPay;

/**
 * Reply of putAppInfo; no field of it is read.
 */
public class ResponseInfoData {
}
