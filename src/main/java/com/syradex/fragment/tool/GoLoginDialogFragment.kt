/*
 * Presents a bottom sheet that signs the user in with an authorization code from loginWeixin,
 * gated on acceptance of the user agreement. Tapping login either proceeds at once when isAgree is
 * set, or first shows CallUsAgreeDialogFragment, whose onOk sets the flag and continues. A
 * returned code goes to SignIn, which posts it to ApiService.Login. On a successful response it
 * updates ConfigConsts, preferences, the local user table and RxBus, then reports onLoginSuccess
 * and closes. The agreement and policy links open UserAgreementActivity, and every close goes
 * through the overridden dismiss, so the listener hears onDismiss.
 */
package com.syradex.fragment.tool

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentManager

import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.activity.setting.UserAgreementActivity
import com.syradex.base.BaseActivity
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick
import com.syradex.bean.RxBusBean
import com.syradex.bean.wxPay.RequestLoginData
import com.syradex.dao.ApiService
import com.syradex.greendao.dao.UserInfoDaoUtil
import com.syradex.util.RxHttp.RxRetrofit
import com.syradex.util.RxHttp.listen.ErrorConsumer
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.ToastUtils
import com.syradex.util.appUtil.ToolUtil
import com.syradex.view.GradientBgLayout
import com.syradex.wxapi.WXEntryActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GoLoginDialogFragment() : BaseDialogFragment() {
    private var mLoginBtn: GradientBgLayout? = null
    /**
     * Image whose drawable mirrors isAgree, switching between the selected and unselected login
     * icons.
     */
    var mAgreeBtn: ImageView? = null
    private var mAgreement: TextView? = null
    private var mPolicy: TextView? = null
    /**
     * Whether the agreement is accepted. It starts false on each instance and is flipped by
     * mAgreeBtn or set by the agreement prompt's onOk.
     */
    var isAgree = false

    private var mListen: ShowDismissListen? = null

    companion object {
        fun newInstance(listen: ShowDismissListen): GoLoginDialogFragment {
            val args = Bundle()
            // The arguments stay empty; the listener is passed only through the constructor.
            val fragment = GoLoginDialogFragment(listen)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The listener lives only in a field. A fragment recreated by the system has none, so
     * onCreate closes it rather than leave login success and dismissal unreported.
     */
    constructor(listen: ShowDismissListen) : this() {
        mListen = listen
    }

    interface ShowDismissListen {
        fun onLoginSuccess();

        fun onDismiss();
    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_go_login_fragment
    }

    override fun initView() {
        mLoginBtn = mRootView?.findViewById<GradientBgLayout>(R.id.LoginDialog_SignInBtn)
        mAgreeBtn = mRootView?.findViewById<ImageView>(R.id.LoginDialog_AgreeBtn)
        mAgreement = mRootView?.findViewById<TextView>(R.id.LoginDialog_Agreement)
        mPolicy = mRootView?.findViewById<TextView>(R.id.LoginDialog_Policy)
    }

    override fun initData() {
        (activity as? BaseActivity)?.let {
            // When the host is a BaseActivity and showNoAgreeDialog returns true, the sheet closes
            // right away, which also fires onDismiss. Any other host keeps it open.
            if (it.showNoAgreeDialog()) {
                dismiss()
            }
        }
    }

    override fun initListen() {
        mLoginBtn?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) {
                //如果短时间内多次点击不做任何事
                return@setOnClickListener
            }
            // Without acceptance, login is deferred to the prompt: onOk marks the box and then
            // logs in, while onCancel leaves the sheet as it was.
            if (isAgree) {
                gotoLogin()
            } else {
                CallUsAgreeDialogFragment.Instance().setOnAskDialogListen(object :
                    CallUsAgreeDialogFragment.AskResultDialogListener {
                    override fun onOk() {
                        isAgree = true
                        mAgreeBtn?.setImageResource(R.drawable.ic_login_selected)
                        gotoLogin()
                    }

                    override fun onCancel() {
                    }
                }).show(childFragmentManager)
            }
        }
        mAgreeBtn?.setOnClickListener {
            // This toggle has no fast-click guard, so every tap flips the flag and the icon
            // together.
            if (isAgree) {
                isAgree = false
                mAgreeBtn?.setImageResource(R.drawable.ic_login_unselected)
            } else {
                isAgree = true
                mAgreeBtn?.setImageResource(R.drawable.ic_login_selected)
            }
        }
        mAgreement?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) {
                //如果短时间内多次点击不做任何事
                return@setOnClickListener
            }
            val bundle = Bundle()
            // Both links open the same activity; only the Title extra, userAgreementStr or
            // userPrivateStr, tells it which text to show.
            bundle.putString("Title", UserAgreementActivity.userAgreementStr)
            val intent = Intent(context, UserAgreementActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        mPolicy?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) {
                //如果短时间内多次点击不做任何事
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putString("Title", UserAgreementActivity.userPrivateStr)
            val intent = Intent(context, UserAgreementActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    fun gotoLogin() {
        // Only success continues, to SignIn. Fail and cancel just show a toast and leave the sheet
        // open for another attempt.
        WXEntryActivity.loginWeixin(context?.applicationContext, object : WXEntryActivity.OnRespListener {
            override fun success(code: String) {
                SignIn(code)
            }

            override fun fail() {
                Toast.makeText(context?.applicationContext, "微信调起失败", Toast.LENGTH_SHORT).show()
            }

            override fun cancel() {
                Toast.makeText(context?.applicationContext, "取消", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * 显示对话框
     */
    @SuppressLint("ResourceType")
    fun show(manager: FragmentManager?) {
        try {
            // Reflection sets the two flags DialogFragment's own show would set, because the
            // fragment is added through a manual transaction. A lookup failure is only printed.
            val cls = Class.forName("androidx.fragment.app.DialogFragment")
            val mDismissField = cls.getDeclaredField("mDismissed")
            mDismissField.isAccessible = true
            mDismissField[this] = false
            val mShownByMeField = cls.getDeclaredField("mShownByMe")
            mShownByMeField.isAccessible = true
            mShownByMeField[this] = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val ft = manager?.beginTransaction() ?: return
        ft?.add(this, "GoLoginDialogFragment")
        ft?.commitAllowingStateLoss()
    }

    /**
     * 登录
     */
    @SuppressLint("CheckResult")
    private fun SignIn(code: String) {
        // The button is disabled while the request runs to block repeat submissions. Both the
        // success and the error callbacks re-enable it.
        mLoginBtn?.isEnabled = false

        val params = RequestLoginData()
        params.setApp_code("CharmSpace")
        params.setCode(code)
        params.setApp_channel(ToolUtil.getAppChannelData(context?.applicationContext))
        params.setGift_status(0)
        // The request is subscribed on the io scheduler and observed on the main thread, because
        // the callbacks touch views and show toasts.
        RxRetrofit.getInstance()
                .create(ApiService::class.java)
                .Login(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    mLoginBtn?.isEnabled = true
                    if (t != null) {
                        // Only a success flag with non-null data counts as a login. A success flag
                        // with null data falls into the branch that shows the server's msg.
                        if (t.isSuccess && t.data != null) {
                            // Marks the login globally: the login-dialog flag is cleared and the
                            // returned user becomes ConfigConsts.mUserInfo.
                            ConfigConsts.isShowLoginDialog = false
                            ConfigConsts.mUserInfo = t.data
                            // vip_level is cached under the "IsOfficePlus" key. Then every stored
                            // user row is deleted, so the local table holds only this user.
                            PreferenceManager.getInstance(context?.applicationContext).putInt("IsOfficePlus", t.data.vip_level)?.commit()
                            // 用户数据插入到本地数据库
                            UserInfoDaoUtil.instance(context?.applicationContext).deleteAllTo().insertBean(t.data)

                            // Order matters here. The "LoginIn" RxBus event and onLoginSuccess
                            // fire before onDoDismiss, so the listener sees success first and
                            // onDismiss last.
                            val bean = RxBusBean("LoginIn")
                            RxBus.getDefault().post(bean)
                            mListen?.onLoginSuccess()
                            onDoDismiss()
                        } else {
                            ToastUtils.showShort(context?.applicationContext,t.msg)
                        }
                    } else {
                        // A null response is reported with the same network message as a failed
                        // request.
                        ToastUtils.showShort(context?.applicationContext,"网络异常")
                    }
                }, ErrorConsumer { throwable, s ->
                    ALog.e("登录错误=$throwable")
                    // On an error the button is restored and a toast is shown, and the sheet stays
                    // open for a retry.
                    mLoginBtn?.isEnabled = true
                    ToastUtils.showShort(context?.applicationContext,"网络异常")
                })
    }

    /**
     * Routes to the overridden dismiss, so closing after login still notifies the listener.
     */
    fun onDoDismiss() {
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        val window: Window? = dialog?.window
        val params: WindowManager.LayoutParams? = window?.attributes
        // 设置在底部
        params?.gravity = Gravity.BOTTOM
        // Only width is forced; the height keeps the window's existing value, unlike
        // EditStringDialogFragment, which sets both dimensions.
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT

        params?.windowAnimations = R.style.PopupAnimation
        window?.attributes = params

        // 设置透明背景
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    //重写dismiss()，先通知监听再关闭
    override fun dismiss() {
        // onDismiss is reported on every close, including after a successful login and when
        // initData closes the sheet early.
        mListen?.onDismiss()
        super.dismissAllowingStateLoss()
    }
}
