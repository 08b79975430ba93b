/*
 * Runs a payment through the Alipay SDK and reports the outcome to the rest of the app. aliPayDo
 * stores the order ID and then calls PayTask.payV2 on a new thread. The result map goes back
 * through mAliPayHandler, which shows a toast and posts a PaySuccess, PayCancel or PayFail event
 * on RxBus, tagged with that order ID. Cancel and failure also call sendFailMsg, which reports the
 * order to the server. The no-argument Handler binds to the looper of whichever thread first
 * touches AliPlayImp, so that first use must happen on a looper thread such as the main thread.
 */
package com.syradex.dao

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Message
import com.alipay.sdk.app.PayTask
import com.syradex.ConfigConsts
import com.syradex.MyApplication
import com.syradex.bean.PayResult
import com.syradex.bean.RxBusBean
import com.syradex.bean.wxPay.RequestQueryOrderData
import com.syradex.util.RxHttp.RxRetrofit
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.ToastUtils
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object AliPlayImp {
    val SDK_PAY_FLAG = 1
    /**
     * Only the latest aliPayDo call's order ID is kept here. The handler and sendFailMsg read it
     * later, so a second payment started before the first result arrives replaces it.
     */
    var mOrderID = ""

    val mAliPayHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    val mapResult = msg.obj as Map<String, String>
                    // 获取result详细信息
                    val payResult = PayResult(mapResult)
                    val resultInfo = payResult.getResult()
                    ALog.e("支付结果："+payResult.toString())
                    val resultStatus = payResult.getResultStatus()
                    val rxBus: RxBusBean
                    // 判断resultStatus 为“9000”支付成功， 则为支付成功
                    when (resultStatus) {
                        "9000" -> {
                            ToastUtils.showShort(MyApplication.mContext, "支付成功")
                            rxBus = RxBusBean("PaySuccess")
                        }
                        "6001" -> {
                            ToastUtils.showShort(MyApplication.mContext, "支付取消")
                            rxBus = RxBusBean("PayCancel")
                            // A cancel reports only the prefix. A failure also carries the status
                            // and the info; for example, status "1234" with info "x" gives
                            // "1234失败:x".
                            sendFailMsg("取消:")
                        }
                        else -> {
                            ToastUtils.showShort(MyApplication.mContext, "支付失败")
                            rxBus = RxBusBean("PayFail")
                            sendFailMsg(resultStatus + "失败:"+resultInfo)
                        }
                    }
                    // All three outcomes carry the order ID in stringType and 0 in intType.
                    rxBus.stringType = mOrderID
                    rxBus.intType = 0
                    RxBus.getDefault()!!.post(rxBus)
                }

            }
        }
    }

    fun aliPayDo(activity: Activity, data: String, orderID: String) {
        mOrderID = orderID
        // payV2 blocks while the payment runs, so it runs off the UI thread. Only the handler
        // touches toasts and RxBus.
        val payRunnable = Runnable {
            val alipay = PayTask(activity) // 构造PayTask 对象
            val result =
                alipay.payV2(data, true) // 调用支付接口，获取支付结果
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mAliPayHandler.sendMessage(msg)
        }

        // 异步调用
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    private fun sendFailMsg(msg:String){
        val data = RequestQueryOrderData()
        data.app_code = "CharmSpace"
        // Without user info, the identity fields keep RequestQueryOrderData's defaults, and only
        // the order number and message are set.
        if (ConfigConsts.mUserInfo != null){
            data.uuid = ConfigConsts.mUserInfo.uuid
            data.open_id = ConfigConsts.mUserInfo.openid
            data.union_id = ConfigConsts.mUserInfo.unionid
            data.session_key = ConfigConsts.mUserInfo.session_key
        }
        data.order_no = mOrderID
        data.msg_code = msg
        RxRetrofit.getInstance().create(ApiService::class.java)
            .orderUpdate(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { bean ->
                    run {
                        // A null or unsuccessful response is only logged; nothing is stored.
                        if (bean == null || !bean.isSuccess) {
                           ALog.e("异常数据::L")
                        }
                    }
                },
                { t: Throwable? ->
                    ALog.e("异常数据:"+t.toString())
                    // When the request errors, the flag and the request serialized as JSON are
                    // committed to preferences, so the unsent report outlives this call.
                    val manager = PreferenceManager.getInstance(MyApplication.mContext)
                        ?.putBoolean("PayErrorApi", true)
                    manager?.putString(
                        "PayErrorApiTxt",
                        Gson().toJson(data)
                    )?.commit()
                }
            )
    }
}
