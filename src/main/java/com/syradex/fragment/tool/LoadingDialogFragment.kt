/*
 * Shows a full-screen, non-cancelable loading dialog that counts down from six seconds while it
 * checks the user's membership on the server. A runnable ticks once a second on the main looper;
 * it sends a request partway through and again at zero, and getUserInfo's callback closes the
 * dialog through dismissWithCallback. At zero the view switches to an error state, and the
 * countdown text becomes an enabled button that also closes the dialog. Both close paths notify
 * the OnLoadingFinishedListener first.
 */
package com.syradex.fragment.tool

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.syradex.ConfigConsts.mUserInfo
import com.syradex.R
import com.syradex.base.BaseTimeClick
import com.syradex.bean.wxPay.RequestLoginData
import com.syradex.dao.ApiService
import com.syradex.util.RxHttp.RxRetrofit
import com.syradex.util.RxHttp.listen.ErrorConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoadingDialogFragment : DialogFragment() {
    private lateinit var tvCountdown: TextView
    private lateinit var imgTitle: ImageView
    private lateinit var errorTitle: TextView
    private lateinit var imgCenter: ImageView
    private lateinit var imgProgressBar: ProgressBar
    /**
     * Drops by one per tick; the mid-countdown request fires when it reaches 3, and the final
     * branch runs when a tick finds it at 0.
     */
    private var countdownSeconds = 6 // 初始倒计时（秒）
    private var countdownHandler: Handler? = null
    private var countdownRunnable: Runnable? = null
    private var loadingFinishedListener: OnLoadingFinishedListener? = null
    /**
     * Set to 1 once the mid-countdown request is sent, so that request goes out only once.
     */
    private var requestFirst = 0
    fun setOnLoadingFinishedListener(listener: OnLoadingFinishedListener) {
        loadingFinishedListener = listener
    }

    // 统一回调处理
    internal fun dismissWithCallback() {
        loadingFinishedListener?.onLoadingFinished()
        dismissAllowingStateLoss()
    }
    private fun noDismissWithCallback() {
        loadingFinishedListener?.onLoadingFinished()
    }

    companion object {
        /**
         * Uses DialogFragment.show with the tag LoadingDialog and returns the instance so the
         * caller can attach a listener.
         */
        fun show(manager: FragmentManager): LoadingDialogFragment {
            val dialog = LoadingDialogFragment()
            dialog.show(manager, "LoadingDialog")
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, 0)
        isCancelable = false // 禁止物理返回键取消
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            val attributes = attributes
            attributes.gravity = Gravity.BOTTOM
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes.windowAnimations = R.style.AlphaPopupAnimation
            this.attributes = attributes
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // 3秒后执行 dismissRunnable
        handler.postDelayed(dismissRunnable, dismissDelayMillis)
    }

    private val dismissDelayMillis: Long = 3 * 1000L
    private val handler = Handler(Looper.getMainLooper())
    private val dismissRunnable = Runnable {
    }

    override fun onDestroyView() {
        handler.removeCallbacks(dismissRunnable) // 清除延迟任务
        countdownHandler?.removeCallbacks(countdownRunnable!!) // 清除倒计时
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 启动倒计时
        startCountdown()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_loading, container, false)
        tvCountdown = view.findViewById(R.id.dialog_loading_title)
        imgTitle = view.findViewById(R.id.dialog_loading_hint)
        errorTitle = view.findViewById(R.id.dialog_loading_error)
        imgCenter = view.findViewById(R.id.dialog_loading_center)
        imgProgressBar = view.findViewById(R.id.dialog_loading_bar)
        // Stays disabled until the countdown reaches zero, so the click handler below cannot close
        // the dialog earlier.
        tvCountdown.isEnabled = false

        tvCountdown.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            dismissWithCallback()
        }
        return view
    }


    /**
     * Same manual add as the other dialogs in this package: it sets the mDismissed and mShownByMe
     * flags, prints any lookup failure, then commits allowing state loss.
     */
    fun show(manager: FragmentManager?) {
        try {
            val c: Class<*> = Class.forName("androidx.fragment.app.DialogFragment")
            var field = c.getDeclaredField("mDismissed")
            field.setAccessible(true)
            field[this] = false
            field = c.getDeclaredField("mShownByMe")
            field.setAccessible(true)
            field[this] = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val ft = manager?.beginTransaction()
        ft?.add(this,"LoadingDialog")
        ft?.commitAllowingStateLoss()
    }

    private fun startCountdown() {
        // The runnable reposts itself, so onDestroyView must remove it from this handler to stop
        // the ticks.
        countdownHandler = Handler(Looper.getMainLooper())
        countdownRunnable = object : Runnable {
            override fun run() {
                // 更新按钮文字
                tvCountdown.text = "更新倒计时 ${countdownSeconds}s"
                if (countdownSeconds > 0) {
                    countdownSeconds--
                    if (countdownSeconds == 3&&requestFirst == 0) {
                        requestFirst = 1
                        getUserInfo{
                            dismissWithCallback()
                        }
                    }
                    countdownHandler?.postDelayed(this, 1000)
                } else {
                    // 倒计时结束处理
                    getUserInfo{
                        dismissWithCallback()
                    }
                    imgProgressBar.visibility = View.GONE
                    imgCenter.visibility = View.VISIBLE
                    imgTitle.visibility = View.INVISIBLE
                    errorTitle.visibility = View.VISIBLE
                    tvCountdown.text = "我知道了"
                    tvCountdown.setTextColor(Color.parseColor("#000000"))
                    tvCountdown.setBackgroundResource(R.drawable.shape_login_btn_02)
                    tvCountdown.isEnabled = true
                }
            }
        }
        countdownHandler?.post(countdownRunnable!!)
    }

    // 获取用户信息，会员有效时执行回调
    private fun getUserInfo(callback: () -> Unit) {
        // Without a logged-in user the callback runs at once, so the dialog closes on the first
        // request.
        if (mUserInfo == null) {
            callback()
            return
        } else {
            handler.removeCallbacks(dismissRunnable)
            handler.postDelayed(dismissRunnable, dismissDelayMillis)
        }
        val bean = RequestLoginData().apply {
            uuid = mUserInfo!!.uuid
            app_code = "CharmSpace"
            open_id = mUserInfo!!.openid
            union_id = mUserInfo!!.unionid
            session_key = mUserInfo!!.session_key
        }

        // Runs the call on the io scheduler and handles the result on the main thread, where the
        // callback may dismiss the dialog; errors go to an empty handler, and the countdown
        // carries on.
        RxRetrofit.getInstance().create(ApiService::class.java)
            .getUserInfo(bean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { resBean ->
                    if (resBean != null && resBean.isSuccess) {
                        // The callback runs only for a successful response with data and a
                        // non-zero vipLevel; the level and end date are first written back into
                        // the shared mUserInfo.
                        if (resBean.data == null) return@subscribe
                        if (mUserInfo != null) {
                            mUserInfo!!.vip_level = resBean.data.vipLevel
                            mUserInfo!!.vip_end_date = resBean.data.vipEndDate
                            if (resBean.data.vipLevel!= 0){
                                callback()
                            }
                        }
                    }
                },
                ErrorConsumer { _, _ ->
                }
            )
    }
}
