/*
 * Account deletion screen: the back image closes it and the button runs LogoutUser. That method
 * stops with a toast when no user is stored. Otherwise it asks for confirmation and, only on OK,
 * sends a deleteUser request built from ConfigConsts.mUserInfo. A successful response unbinds the
 * local user, posts a "LoginOut" RxBus event and closes the screen, while a failed response or
 * request error only shows a toast.
 */
package com.syradex.activity.setting

import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.base.BaseActivity
import com.syradex.bean.BaseHttpBean
import com.syradex.bean.RxBusBean
import com.syradex.bean.wxPay.RequestLoginData
import com.syradex.dao.ApiDaoImp
import com.syradex.dao.ApiService
import com.syradex.dao.CallBackResult
import com.syradex.fragment.tool.AskDialogFragment
import com.syradex.util.RxHttp.RxRetrofit
import com.syradex.util.RxHttp.listen.ErrorConsumer
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.appUtil.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_log_out_user.*

class LogOutUserActivity :BaseActivity(){
    override fun setContentViewID(): Int {
        return R.layout.activity_log_out_user
    }

    override fun initData() {
    }

    override fun initView() {
    }

    override fun initListen() {

        setOnClickListener(LogOut_ReturnImg){
            finish()
        }
        setOnClickListener(LogOut_Btn){
            LogoutUser()
        }


    }



    /** 注销用户  */
    private fun LogoutUser() {
        // Checked before the dialog because onOk reads uuid, openid, unionid and session_key from
        // mUserInfo.
        if (ConfigConsts.mUserInfo == null) {
            ToastUtils.showShort(applicationContext, "您还未登录")
            return
        }
        AskDialogFragment.Instance("警告", "账号注销后，所有账户数据将会被清空。您确定要注销吗？")
            .setOnAskDialogListen(object : AskDialogFragment.AskDialogListener{
                override fun onOk() {
                    // Fields are read when OK is pressed, not when the dialog opens; app_code is
                    // always the fixed string "CharmSpace".
                    var data=RequestLoginData().apply {
                        this.uuid = ConfigConsts.mUserInfo.uuid
                        this.app_code="CharmSpace"
                        this.open_id = ConfigConsts.mUserInfo.openid
                        this.union_id = ConfigConsts.mUserInfo.unionid
                        this.session_key = ConfigConsts.mUserInfo.session_key }
                    // The request runs on the IO scheduler and is observed on the main thread, so
                    // the toasts and finish() below run on the UI thread.
                    RxRetrofit.getInstance()
                        .create(ApiService::class.java)
                        .deleteUser(data)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<BaseHttpBean<*>>(){
                            if (it!=null && it.isSuccess()){
                                //清除本地用户信息
                                ApiDaoImp.unBindUser(applicationContext,true,object :CallBackResult<Int>{
                                    override fun onResult(data: Int?) {
                                        //发送注销用户信息
                                        RxBus.getDefault().post(RxBusBean("LoginOut"))
                                        finish()
                                    }

                                    // On failure or exception the activity stays open and nothing
                                    // is shown.
                                    override fun onFail(data: Int?) {

                                    }

                                    override fun onThrowable(throwable: Throwable) {

                                    }

                                })

                            }else{
                                ToastUtils.showShort(applicationContext,"网络异常")
                            }
                        },ErrorConsumer{code,msg->
                            ToastUtils.showShort(applicationContext,msg)

                        })

                }

                override fun onCancel() {
                }

            })
            .show(supportFragmentManager)
    }
}
