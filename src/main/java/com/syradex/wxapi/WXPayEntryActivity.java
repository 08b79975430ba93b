package com.syradex.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syradex.bean.RxBusBean;
import com.syradex.bean.wxPay.ResponsePayData;
import com.syradex.dao.ApiDaoImp;
import com.syradex.util.RxJavaUtils.RxBus;
import com.syradex.util.appUtil.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay: PayForWeixin sends the server's prepaid order to the WeChat app; WeChat answers by
 * starting this activity. The result goes out as AliPlayImp does for Alipay: a toast, an RxBus
 * PaySuccess / PayCancel / PayFail carrying the order number, and for a cancel or failure a report
 * to the server.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /** The pending payment; only one is tracked at a time. */
    private static String mOrderID = "";
    private static int mPayType = 0;

    private IWXAPI api;

    public static void PayForWeixin(Context context, ResponsePayData data, String orderID, String priceID, int type) {
        mOrderID = orderID;
        mPayType = type;
        if (data == null) {
            payResult(context, BaseResp.ErrCode.ERR_COMM, "no pay data");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, data.getAppid(), true);
        api.registerApp(data.getAppid());
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackageValue();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        // Comes back in the answer's extData.
        req.extData = priceID;
        if (!api.sendReq(req)) {
            payResult(context, BaseResp.ErrCode.ERR_COMM, "微信调起失败");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WXEntryActivity.APP_ID, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            payResult(getApplicationContext(), resp.errCode, resp.errStr);
        }
        finish();
    }

    private static void payResult(Context context, int errCode, String errStr) {
        RxBusBean rxBus;
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            ToastUtils.showShort(context, "支付成功");
            rxBus = new RxBusBean("PaySuccess");
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ToastUtils.showShort(context, "支付取消");
            rxBus = new RxBusBean("PayCancel");
            ApiDaoImp.INSTANCE.sendFailMsg(context, "取消:", mOrderID);
        } else {
            ToastUtils.showShort(context, "支付失败");
            rxBus = new RxBusBean("PayFail");
            ApiDaoImp.INSTANCE.sendFailMsg(context, errCode + "失败:" + errStr, mOrderID);
        }
        rxBus.setStringType(mOrderID);
        rxBus.setIntType(mPayType);
        RxBus.getDefault().post(rxBus);
    }
}
