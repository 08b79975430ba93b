package com.syradex.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's entry point for login and share answers. loginWeixin and setResplisten send a request
 * to the WeChat app and keep the caller's listener; WeChat answers by starting this activity, whose
 * intent handleIntent turns into onResp, which tells that listener once and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static final String APP_ID = "YOUR_WX_APP_ID";

    /** The listener of the request in flight; an answer is delivered to it once. */
    private static OnRespListener mListener;

    private IWXAPI api;

    public interface OnRespListener {
        /** code: the auth code for a login, null for a share. */
        void success(String code);

        void fail();

        void cancel();
    }

    /** Asks WeChat for an auth code (snsapi_userinfo). */
    public static void loginWeixin(Context context, OnRespListener listener) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "CharmSpace_login";
        setResplisten(context, req, listener);
    }

    /** Sends any request (e.g. a share) to WeChat; its answer goes to listener. */
    public static void setResplisten(Context context, BaseReq req, OnRespListener listener) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
        mListener = listener;
        // WeChat could not be started (e.g. not installed): the caller hears fail() now. The
        // listener stays set, so an answer that still comes is delivered.
        if (!api.sendReq(req) && listener != null) {
            listener.fail();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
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
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        OnRespListener listener = mListener;
        mListener = null;
        if (listener != null) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    listener.success(resp instanceof SendAuth.Resp ? ((SendAuth.Resp) resp).code : null);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    listener.cancel();
                    break;
                default:
                    listener.fail();
                    break;
            }
        }
        finish();
    }
}
