/*
 * Shows a limited-time membership purchase dialog. initView fills in the price from a
 * PlusActivityData, finds the time window in timeData that contains the current time of day, and
 * shows a remaining-quantity figure kept in PreferenceManager. It also starts a once-per-second
 * countdown to that window's end. The confirm image runs creatOrder, which goes through
 * GoLoginDialogFragment when ConfigConsts.mUserInfo is null, then builds an order and passes the
 * server reply to AliPlayImp or WXPayEntryActivity depending on mPayFlag. Results come back over
 * RxBus, where a matching PaySuccess calls VipShowListen.setOk and dismisses; queryOrder and
 * getUserInfo refresh the member level in ConfigConsts.mUserInfo, preferences and the database.
 */
package com.syradex.fragment.tool

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.ralvato.widgetshow.util.appUtil.PriceUtil
import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.activity.setting.UserAgreementActivity
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick
import com.syradex.bean.PlusActivityData
import com.syradex.bean.RxBusBean
import com.syradex.bean.wxPay.RequestLoginData
import com.syradex.bean.wxPay.RequestOrderData
import com.syradex.bean.wxPay.RequestQueryOrderData
import com.syradex.dao.AliPlayImp
import com.syradex.dao.ApiDaoImp
import com.syradex.dao.ApiService
import com.syradex.greendao.dao.UserInfoDaoUtil
import com.syradex.util.RxHttp.RxRetrofit
import com.syradex.util.RxHttp.listen.ErrorConsumer
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.ToastUtils
import com.syradex.util.appUtil.ToolUtil
import com.syradex.view.GradientBgTextView
import com.syradex.wxapi.WXPayEntryActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Random
import java.util.concurrent.TimeUnit

class PlusActivityDialogFragment : BaseDialogFragment {
    private var mTime: TextView? = null

    //支付方式
    private var mPayWeChat: ConstraintLayout? = null
    private var mPayAliPlay: ConstraintLayout? = null
    /**
     * Radio images; both payment listeners set one to the selected drawable and the other to
     * normal, so they mirror mPayFlag.
     */
    private var mPayWeChatCheck: ImageView? = null
    private var mPayAliPlayCheck: ImageView? = null

    private var mOk:ImageView?=null;

    /**
     * In creatOrder only the value 1 takes the AliPlayImp path; any other value takes the
     * WXPayEntryActivity path.
     */
    private var mPayFlag = 0 // 支付方式 0 WeChat 1 AliPlay


    /**
     * Replaced by every creatOrder call before its request goes out; the RxBus PaySuccess handler
     * compares against it, so only the latest order built here can close the dialog.
     */
    private var orderID = ""

    /**
     * Countdown subscription from initOfficialTimer; disposed when it completes and again in
     * onDestroy.
     */
    private var mDisposable: Disposable? = null



    //监听器
    private var mListener: VipShowListen? = null

    //数据
    private var mData: PlusActivityData? = null


    companion object {
        fun newInstance(
            data: PlusActivityData?,
            param: VipShowListen
        ): PlusActivityDialogFragment {
            // The Bundle stays empty; data and listener reach the fragment only through the
            // secondary constructor.
            val args = Bundle()

            val fragment = PlusActivityDialogFragment(data, param)
            fragment.arguments = args
            return fragment
        }
    }

    constructor() : super()

    /**
     * These values are kept only in fields and never put into the arguments Bundle. If the system
     * recreates the fragment through the no-arg constructor, mData and mListener are null, and
     * onCreate closes it.
     */
    constructor(data: PlusActivityData?, listener: VipShowListen) : this() {
        mData = data
        mListener = listener
    }

    override fun setLayoutId(): Int {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE) //去除标题
        // Outside taps do not close the dialog; the cancel image is the path that also reports
        // setCancel.
        dialog?.setCanceledOnTouchOutside(false)
        return R.layout.dialog_plus_activity_fragment
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        mTime = mRootView?.findViewById(R.id.DialogVipActivity_Content)
        val price_unit: TextView? = mRootView?.findViewById(R.id.DialogVipActivity_PlusPriceUnit)
        val price: TextView? = mRootView?.findViewById(R.id.DialogVipActivity_PlusPrice)
        val price_history: TextView? = mRootView?.findViewById(R.id.DialogVipActivity_PlusPriceHint)
        val price_number: GradientBgTextView? =
            mRootView?.findViewById(R.id.DialogVipActivity_PlusNumber)
        val xy: TextView? = mRootView?.findViewById(R.id.DialogVipActivity_XY)
        val cancel: ImageView? = mRootView?.findViewById(R.id.DialogVipActivity_Cancel)

        mOk = mRootView?.findViewById(R.id.DialogVipActivity_GetBtn);
        //支付方式
        mPayWeChat = mRootView?.findViewById(R.id.DialogVipActivity_PayWeChat)
        mPayAliPlay = mRootView?.findViewById(R.id.DialogVipActivity_PayAliPlay)
        mPayWeChatCheck = mRootView?.findViewById(R.id.DialogVipActivity_PayWeChatCheck)
        mPayAliPlayCheck = mRootView?.findViewById(R.id.DialogVipActivity_PayAliPlayCheck)

        //设置特殊的字体显示
        price_unit?.typeface = Typeface.createFromAsset(context?.assets, "fonts/Barlow-Medium.otf")
        price?.typeface = Typeface.createFromAsset(context?.assets, "fonts/Barlow-Bold.otf")
        mTime?.typeface = Typeface.createFromAsset(context?.assets, "fonts/Barlow-Medium.otf")
        price_number?.typeface =
            Typeface.createFromAsset(context?.assets, "fonts/Barlow-Medium.otf")
        // Assigning flags replaces the existing ones, so anti-aliasing is set again alongside the
        // strike-through.
        price_history?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

        //正常数据
        if (mData != null) {
            // The raw priceNumber is formatted by PriceUtil for display, while creatOrder sends
            // the unformatted value as the order price.
            price?.text = PriceUtil.getInstance().putFen2YuanStr(mData!!.priceNumber).toString()

            //限时活动   日期时间
            val todayLongTime = System.currentTimeMillis() - DateUtil.getTodayZero()
            if (mData!!.timeData != null) {
                for (i in mData!!.timeData.indices) {
                    val timeData = mData!!.timeData[i]
                    if (todayLongTime >= timeData.startShow && todayLongTime <= timeData.endShow) {
                        val tempTime = todayLongTime - timeData.startShow
                        var currentCount = PreferenceManager.getInstance(context)
                            .getInt("IsRoundPlusNumber", 0)
                        val isRoundPlusTime = PreferenceManager.getInstance(context)
                            .getLong("IsRoundPlusTime", 0)
                        // A stored count written before this window's start today is discarded, so
                        // each window's count starts again from 0.
                        if (isRoundPlusTime < DateUtil.getTodayZero() + timeData.startShow) currentCount = 0
                        // The count is advanced at most once per 60,000 ms; within that minute the
                        // stored value is shown as is.
                        if (System.currentTimeMillis() - isRoundPlusTime > 1 * 60 * 1000) {
                            // Any exception inside skips the update and leaves currentCount as
                            // computed so far. Examples are an ArithmeticException when
                            // countNumber - 20 or avgNumber is 0, or an IllegalArgumentException
                            // when the random bound below works out to 0.
                            try {
                                val random = Random()
                                val avgTime = timeData.endShow - timeData.startShow
                                // Milliseconds per counted unit. Example: window 36,000,000 to
                                // 43,200,000 with countNumber 120 gives 7,200,000 / 100 = 72,000.
                                var avgNumber = (avgTime / (timeData.countNumber - 20).toLong())
                                var temp: Int =
                                    (tempTime / avgNumber).toInt() + random.nextInt(20) - 10
                                // The time-based estimate can only raise the count, never lower
                                // it. Continuing the example at tempTime 3,600,000: temp = 50 +
                                // (0..19) - 10, so 40..59. A random step of nextInt(|32 - |minutes
                                // from the one-hour mark| / 2|) is then added, which is up to 31
                                // at the hour mark and up to 1 at 0 or 120 minutes.
                                if (temp > currentCount) {
                                    currentCount = temp
                                }
                                //设置随机数，事件
                                currentCount += random.nextInt(
                                    Math.abs(
                                        32 - Math.abs((tempTime - 60 * 60 * 1000) / (60 * 1000)) / 2
                                    ).toInt()
                                )
                                // Caps the count so that after an update at least 3 units remain
                                // shown.
                                if (currentCount > timeData.countNumber - 3) currentCount =
                                    timeData.countNumber - 3
                                // Stores the count with the current time, which drives both the
                                // window reset and the one-minute throttle on the next open.
                                PreferenceManager.getInstance(context)
                                    ?.putInt("IsRoundPlusNumber", currentCount)
                                    ?.putLong("IsRoundPlusTime", System.currentTimeMillis())
                                    ?.commit()
                            } catch (e: Exception) {
                            }
                        }
                        // Remaining is countNumber - currentCount, so a count of 75 out of 120
                        // displays 45/120.
                        price_number?.text =
                            "余量: " + (timeData.countNumber - currentCount) + "/" + timeData.countNumber
                        //开启倒计时事件
                        initOfficialTimer(timeData.endShow - todayLongTime)
                        // Only the first window containing the current time sets the text and
                        // starts the countdown; if none matches, neither happens.
                        break
                    }
                }
            }
        }


        //RxBus监听
        RxBus.getDefault().doSubscribeMain(this@PlusActivityDialogFragment, RxBusBean::class.java) { rxBusBean ->
            if (rxBusBean != null && rxBusBean.flag != null) {
                // Subscribed on the main thread, keyed by this fragment, which onDestroy passes to
                // unDisposable. PayCancel and PayFail are received but change nothing, and the
                // dialog stays open.
                val `object` = rxBusBean.flag
                when (`object`) {
                    "PaySuccess"-> {
                        //支付成功
                        if (rxBusBean.stringType.equals(orderID)) {
                            // A PaySuccess carrying any other order number is ignored.
                            if (mListener != null) {
                                mListener?.setOk(rxBusBean.stringType)
                            }
                            // The event can arrive after state has been saved, while the payment
                            // screen is in front; dismiss() would throw in that case.
                            dismissAllowingStateLoss()
                        }
                    }
                    "PayCancel" -> {
                    }
                    "PayFail" -> {
                    }
                }
            }
        }


        //点击事件
        mPayWeChat?.setOnClickListener {
            // Each listener here returns early when BaseTimeClick.isFastClick() reports true,
            // dropping repeated taps.
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            mPayFlag = 0 // 微信
            mPayWeChatCheck?.setImageResource(R.drawable.ic_base_radio_selcet)
            mPayAliPlayCheck?.setImageResource(R.drawable.ic_base_radio_normal)
        }

        mPayAliPlay?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            mPayFlag = 1 // 支付宝
            mPayWeChatCheck?.setImageResource(R.drawable.ic_base_radio_normal)
            mPayAliPlayCheck?.setImageResource(R.drawable.ic_base_radio_selcet)
        }

        mOk?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            // Each accepted tap builds a fresh orderID, so only the most recent order can match
            // PaySuccess.
            creatOrder()
        }
        cancel?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            mListener?.setCancel()
            dismiss()
        }
        xy?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            val bundle = Bundle()
            // UserAgreementActivity receives plusAgreementStr under the "Title" extra.
            bundle.putString("Title", UserAgreementActivity.plusAgreementStr)
            val intent = Intent(context, UserAgreementActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }


    @SuppressLint("CheckResult")
    override fun initListen() {
    }

    @SuppressLint("CheckResult")
    override fun initData() {
        // mOk must already be bound by initView; otherwise the safe call skips the animation.
        initAnim()
    }

    private fun initAnim(){
        // Scales between 95% and 100% around the view's centre, reversing every second without
        // end, so the button pulses.
        val scaleAnimation = ScaleAnimation(0.95f, 1f, 0.95f, 1f, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.duration = 1000;
        scaleAnimation.repeatCount = Animation.INFINITE;
        scaleAnimation.repeatMode = Animation.REVERSE;
        scaleAnimation.fillAfter = true;
        scaleAnimation.fillBefore = true;
        mOk?.startAnimation(scaleAnimation);
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val attr = window?.attributes
        // Runs after super.onStart, once the dialog window exists. It centres the window at full
        // width and makes the background transparent, so only the layout's own drawing shows.
        attr?.gravity = Gravity.CENTER
        attr?.width = WindowManager.LayoutParams.MATCH_PARENT
        attr?.windowAnimations = R.style.PopupAnimation // 添加动画
        window?.attributes = attr
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }


    fun show(manager: FragmentManager?) {
        try {
            // Sets the same DialogFragment fields that its show() sets, then commits with
            // commitAllowingStateLoss so showing after state is saved does not throw. If a field
            // lookup fails, the error is printed and the transaction still runs.
            val c = Class.forName("androidx.fragment.app.DialogFragment")
            val mDismissed = c.getDeclaredField("mDismissed")
            mDismissed.isAccessible = true
            mDismissed[this] = false
            val mShownByMe = c.getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            mShownByMe[this] = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val transaction = manager?.beginTransaction()
        transaction?.add(this, "PlusActivityDialogFragment")
        transaction?.commitAllowingStateLoss()
    }

    override fun onDestroy() {
        // Releases the RxBus subscription keyed by this fragment, then the countdown, before the
        // base teardown.
        RxBus.getDefault().unDisposable(this)
        if (mDisposable != null) mDisposable?.dispose()
        super.onDestroy()
    }

    private fun initOfficialTimer(endTime: Long) {
        // Draws the starting value immediately, because the interval's first tick is what begins
        // the updates.
        renderOfficeTime(endTime)

        //开启定时器  倒计时
        val intervalSecond = (endTime / 1000).toInt()

        // Less than one second left gives 0 ticks, so the time view is hidden instead of counting.
        if (intervalSecond == 0) {
            mTime?.visibility = View.GONE
        } else {
            // Emits 0..intervalSecond-1, the first one at once and then every 1000 ms. In the
            // example the last tick renders 3,600,500 - 3,599,000 = 1,500 ms, and completion then
            // hides the view.
            mDisposable = Observable.intervalRange(
                0, intervalSecond.toLong(),
                0, 1000, TimeUnit.MILLISECONDS
            )
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    // Hides the view on completion; disposing afterwards leaves mDisposable
                    // holding a finished subscription that onDestroy disposes harmlessly.
                    mTime?.post {
                        mTime?.visibility = View.GONE
                    }
                    mDisposable?.dispose()
                }.subscribe(
                    { aLong ->
                        val renderTime = endTime - aLong * 1000
                        renderOfficeTime(renderTime)
                    }
                ) { throwable -> }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun renderOfficeTime(renderTime: Long) {
        // Negative remainders are clamped to 0 so the display never shows negative fields.
        val needTime: Long = if (renderTime < 0) 0 else renderTime
        val hh = DateUtil.getSFormatH(needTime)
        val mm = DateUtil.getSFormatM(needTime)
        val ss = DateUtil.getSFormatS(needTime)
        // Each DateUtil result fills one zero-padded two-digit field of the display.
        if (mTime != null) mTime?.text = String.format("%02d:%02d:%02d", hh, mm, ss)
    }


    /**
     * 回调接口
     */
    interface VipShowListen {
        /**
         * Called from the cancel image, and after a login that leaves vip_level other than 0.
         */
        fun setCancel()
        /**
         * Receives the order number from either the RxBus PaySuccess path or queryOrder.
         */
        fun setOk(orderId: String)
    }


    /**
     * 生成订单
     */
    private fun creatOrder() {
        // When no user is logged in, a login dialog is shown instead of an order, and the flow
        // resumes from its callback.
        if (ConfigConsts.mUserInfo == null) {
            //如果没有登录，那么就登录
            GoLoginDialogFragment.newInstance(object : GoLoginDialogFragment.ShowDismissListen {
                override fun onLoginSuccess() {
                    // The order is retried only for a logged-in user whose vip_level is 0.
                    // Otherwise the purchase is treated as unnecessary, so setCancel is reported
                    // and the dialog closes.
                    if (ConfigConsts.mUserInfo != null && ConfigConsts.mUserInfo!!.vip_level == 0) creatOrder()
                    else {
                        mListener?.setCancel()
                        this@PlusActivityDialogFragment.dismissAllowingStateLoss()
                    }
                }

                override fun onDismiss() {
                }
            }).show(fragmentManager)
        } else {
            // Built from a fixed prefix, the uuid, the epoch seconds and two random characters.
            // For example, uuid 42 at second 100 gives the prefix + "42100" + "aZ".
            orderID = StringBuilder().append("CharmSpace")
                .append(ConfigConsts.mUserInfo?.uuid)
                .append(System.currentTimeMillis() / 1000)
                .append(getRandomString(2)).toString()
            val requestOrderData = RequestOrderData()
            requestOrderData.app_code = "CharmSpace"
            requestOrderData.open_id = ConfigConsts.mUserInfo?.openid
            // A missing uuid is sent as 0, and a missing price or price id as 0 and an empty
            // string below.
            requestOrderData.uuid = ConfigConsts.mUserInfo?.uuid ?: 0L
            requestOrderData.union_id = ConfigConsts.mUserInfo?.unionid
            requestOrderData.order_no = orderID
            requestOrderData.ip = ""
            requestOrderData.price = mData?.priceNumber ?: 0
            requestOrderData.price_id = mData?.priceId ?: ""
            requestOrderData.app_channel = ToolUtil.getAppChannelData(context?.applicationContext)
            requestOrderData.session_key = ConfigConsts.mUserInfo?.session_key
            // Both branches send the same request and differ only in the endpoint and in which
            // payment handler receives the reply.
            if (mPayFlag == 1) {
                RxRetrofit.getInstance().create(ApiService::class.java).createAliPayOrder(
                    requestOrderData
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ responseData ->
                        if (responseData == null) {
                            // A null reply only shows a toast; orderID is kept, so a later
                            // PaySuccess for it would still be accepted.
                            ToastUtils.showShort(context?.applicationContext, "网络异常")
                            return@subscribe
                        }
                        // A reply with isSuccess false shows nothing and keeps the dialog open.
                        if (responseData.isSuccess) {
                            AliPlayImp.aliPayDo(
                                requireActivity(),
                                responseData.data!!,
                                orderID
                            )
                        }
                    }, ErrorConsumer { _, msg ->
                        ToastUtils.showShort(context?.applicationContext, msg)
                        // On a request error the message is shown as a toast and the failure is
                        // reported with this orderID.
                        ApiDaoImp.sendFailMsg(
                            context?.applicationContext,
                            "创建网络异常",
                            orderID
                        )
                    })
            } else {
                // The reply data goes to WXPayEntryActivity together with orderID and the
                // request's price_id.
                RxRetrofit.getInstance().create(ApiService::class.java).creatOrder(requestOrderData)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ responseData ->
                        if (responseData == null) {
                            ToastUtils.showShort(context?.applicationContext, "网络异常")
                            return@subscribe
                        }
                        if (responseData.isSuccess) {
                            //调用支付
                            WXPayEntryActivity.PayForWeixin(
                                context?.applicationContext,
                                responseData.data,
                                orderID,
                                requestOrderData.price_id,
                                0
                            )
                        }
                    }, ErrorConsumer { _, msg ->
                        ToastUtils.showShort(context?.applicationContext, msg)
                        ApiDaoImp.sendFailMsg(
                            context?.applicationContext,
                            "创建网络异常",
                            orderID
                        )
                    })
            }
        }
    }


    private fun getRandomString(length: Int): String {
        val str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        val random = Random()
        val sb = StringBuffer()
        for (i in 0 until length) {
            // The index range 0..61 covers all 62 characters, so two characters give 3,844
            // combinations.
            val number = random.nextInt(62)
            sb.append(str[number])
        }
        return sb.toString()
    }

    /**
     * 订单查询
     */
    private fun queryOrder(orderID: String) {
        // Unlike creatOrder, this path shows a toast and stops when there is no login, instead of
        // offering one.
        if (ConfigConsts.mUserInfo == null) {
            ToastUtils.showShort(context?.applicationContext, "用户登录信息失效，请重新登录")
            return
        }
        val requestQueryOrderData = RequestQueryOrderData()
        requestQueryOrderData.app_code = "CharmSpace"
        requestQueryOrderData.open_id = ConfigConsts.mUserInfo?.openid
        requestQueryOrderData.uuid = ConfigConsts.mUserInfo?.uuid ?: 0L
        requestQueryOrderData.union_id = ConfigConsts.mUserInfo?.unionid
        requestQueryOrderData.session_key = ConfigConsts.mUserInfo?.session_key
        requestQueryOrderData.order_no = orderID
        RxRetrofit.getInstance().create(ApiService::class.java).querytOrder(requestQueryOrderData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ responseData ->
                if (responseData == null) {
                    ToastUtils.showShort(context?.applicationContext, "网络异常")
                    return@subscribe
                }
                // Only data equal to 1 counts as paid; a null reply, isSuccess false or any other
                // value shows the failure toast.
                if (responseData.isSuccess && responseData.data != null && responseData.data == 1) {
                    // Sets the level locally first, so it is already 1 before the asynchronous
                    // getUserInfo reply arrives.
                    if (ConfigConsts.mUserInfo != null) ConfigConsts.mUserInfo!!.vip_level = 1
                    // getUserInfo runs asynchronously, so setOk and the dismiss happen before its
                    // reply is applied.
                    getUserInfo()
                    mListener?.setOk(orderID)
                    dismissAllowingStateLoss()
                } else {
                    ToastUtils.showShort(context?.applicationContext, "支付失败")
                }
            }, ErrorConsumer { _, msg ->
                ToastUtils.showShort(context?.applicationContext, msg)
            })
    }

    /**
     * 重新查询
     */
    private fun getUserInfo() {
        if (ConfigConsts.mUserInfo == null) {
            return
        }
        val requestLoginData = RequestLoginData()
        requestLoginData.uuid = ConfigConsts.mUserInfo!!.uuid
        requestLoginData.app_code = "CharmSpace"
        requestLoginData.open_id = ConfigConsts.mUserInfo!!.openid
        requestLoginData.union_id = ConfigConsts.mUserInfo!!.unionid
        requestLoginData.session_key = ConfigConsts.mUserInfo!!.session_key
        // Errors are swallowed, so a failed refresh leaves the locally set vip_level in place.
        RxRetrofit.getInstance()
            .create(ApiService::class.java)
            .getUserInfo(requestLoginData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ responseDataResUserInfoData ->
                if (responseDataResUserInfoData != null && responseDataResUserInfoData.isSuccess && responseDataResUserInfoData.data != null) {
                    if (ConfigConsts.mUserInfo != null) {
                        // The server's vipLevel is written to the "IsOfficePlus" preference and to
                        // both vip fields of the shared user object.
                        PreferenceManager.getInstance(context?.applicationContext)
                            ?.putInt(
                                "IsOfficePlus",
                                responseDataResUserInfoData.data!!.vipLevel
                            )?.commit()
                        ConfigConsts.mUserInfo!!.vip_level =
                            responseDataResUserInfoData.data!!.vipLevel
                        ConfigConsts.mUserInfo!!.vip_end_date =
                            responseDataResUserInfoData.data!!.vipEndDate
                        // Persists the updated user through UserInfoDaoUtil, then posts
                        // RefreshUserInfo on RxBus so other screens reload it.
                        UserInfoDaoUtil.instance(context?.applicationContext)?.updateOrder(
                            ConfigConsts.mUserInfo
                        )
                        //发生刷新个人信息通知
                        RxBus.getDefault().post(RxBusBean("RefreshUserInfo"))
                    }
                }
            }, ErrorConsumer { throwable, s -> })
    }


}
