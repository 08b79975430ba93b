/*
 * Shared string constants: a success code, one error code and a network-error hint.
 */
package com.syradex.dao;

public interface HttpResultCode {

    /**
     * 接口返回成功code
     */
    String CODE_SUCCESS = "SUCCESS";
    String RN_STEP_REWARD_COUNT_ERROR = "RN_STEP_REWARD_COUNT_ERROR";

    /**
     * 网络异常提醒
     */
    String Net_HintDes = "网络异常";
}
