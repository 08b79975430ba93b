/*
 * Bottom-sheet dialog for buying a membership: it loads price tiers from the server, lets the user
 * pick a tier and a payment channel (WeChat Pay or Alipay), creates an order and hands it to that
 * channel's pay helper. After a "PaySuccess" RxBus event it polls the order status and, once the
 * order is confirmed, refreshes the user record. mPriceList backs the adapter, mPriceData holds
 * the chosen tier, mPayFlag holds the channel, and orderID links the last created order to the
 * incoming success event. A coupon expiry stored in preferences changes the price shown for the
 * tier whose id equals mForeverPayId, and also changes the app_code and price_id sent with the
 * order. initListen attaches the tier click handler through mPriceAdapter?., so the handler is set
 * only if initView has already built the adapter.
 */
package com.syradex.fragment.tool

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvato.widgetshow.util.appUtil.PriceUtil
import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.activity.setting.UserAgreementActivity
import com.syradex.base.BaseDialogFragment
import com.syradex.base.BaseTimeClick
import com.syradex.bean.RxBusBean
import com.syradex.bean.wxPay.PriceLevelData
import com.syradex.bean.wxPay.RequestLoginData
import com.syradex.bean.wxPay.RequestOrderData
import com.syradex.bean.wxPay.RequestPriceData
import com.syradex.bean.wxPay.RequestQueryOrderData
import com.syradex.bean.wxPay.ResUserInfoData
import com.syradex.bean.wxPay.ResponsePayData
import com.syradex.bean.wxPay.ResponsePriceData
import com.syradex.dao.AliPlayImp
import com.syradex.dao.ApiDaoImp
import com.syradex.dao.ApiService
import com.syradex.greendao.dao.UserInfoDaoUtil
import com.syradex.util.RxHttp.RxRetrofit
import com.syradex.util.RxHttp.listen.ErrorConsumer
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.UMMobclickUtil
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.util.appUtil.ToastUtils
import com.syradex.util.appUtil.ToolUtil
import com.syradex.util.appUtil.UiUtil
import com.syradex.view.GradientBgLayout
import com.syradex.view.GradientBgTextView
import com.syradex.view.recycleView.SpacesHorItemDecoration
import com.syradex.wxapi.WXPayEntryActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date
import java.util.Random

/**
 * 描述:会员充值支付弹窗
 */
class GoPayDialogFragment : BaseDialogFragment {

    /**
     * View references are looked up once in initView from mRootView. Every later use goes through
     * ?., so a missing view is skipped instead of crashing.
     */
    private var mPriceRv: RecyclerView? = null
    private var mPayBtn: GradientBgLayout? = null
    private var mPayContent: TextView? = null
    private var mPayNumber: TextView? = null
    private var mPayHint00: TextView? = null
    private var mPayTitleHint: TextView? = null
    private var mPayWeChat: ConstraintLayout? = null
    private var mPayAliPlay: ConstraintLayout? = null

    /**
     * Radio icons for the two channels. Only the channel click listeners change them, so they stay
     * in step with mPayFlag.
     */
    private var mPayWeChatCheck: ImageView? = null
    private var mPayAliPlayCheck: ImageView? = null

    private var mAgreement: TextView? = null

    /**
     * Built in initView over mPriceList itself, so changing that list and then calling
     * notifyDataSetChanged refreshes the rows.
     */
    private var mPriceAdapter: BaseQuickAdapter<PriceLevelData, BaseViewHolder>? = null

    /**
     * Filled by getPlusPrice in reversed server order. Each item's isSelected flag drives the
     * stroke drawn in convert.
     */
    private val mPriceList: MutableList<PriceLevelData> = ArrayList<PriceLevelData>()

    /**
     * Reassigned on every pay tap by creatOrder. A PaySuccess event is acted on only if its
     * stringType equals this value, so a success for an earlier order is ignored.
     */
    var orderID = ""
    /**
     * The tier currently chosen. While it is null, creatOrder sends price 0 and an empty price_id.
     */
    private var mPriceData: PriceLevelData? = null

    /**
     * Every queryOrder answer lowers this count, whether it is a response or an error. Starting at
     * 3, the first two unconfirmed answers each start another query, and the third shows the
     * failure toast.
     */
    private var mErrorCount = 3//错误重试次数

    /**
     * Price id of the tier that the stored coupon applies to. The item click handler, getPlusPrice
     * and creatOrder all compare against it.
     */
    private var mForeverPayId = "plus_year"//商品ID price_id

    /**
     * Coupon expiry in epoch milliseconds, read from preferences. The coupon counts only while
     * this value is greater than System.currentTimeMillis(), so 0 means there is no coupon.
     */
    private var mIsHaveUserGift: Long = 0//VIP是否有赠送，获取卡密时间
    /**
     * Coupon amount in yuan. Prices are in fen, so it is multiplied by 100 before it is
     * subtracted.
     */
    private var mHaveUserGiftPrice: Int = 0//VIP是否有赠送，折扣金额，获取卡密时间

    /**
     * creatOrder takes the Alipay branch only for 1. Any other value goes to WeChat Pay.
     */
    private var mPayFlag = 0// 0：微信支付      1：支付宝支付
    /**
     * Pixel width given to every price cell. It is set in initView and applied in each convert
     * call.
     */
    var uiWidth = 0


    /**
     * Receives paySuccess once queryOrder confirms the order.
     */
    private var mListen: ShowDismissListen? = null
    constructor()
    /**
     * The listener is kept only in this field, not in the arguments. If the no-arg constructor is
     * used, mListen stays null and paySuccess is not delivered. A copy the system rebuilds that way
     * closes in onCreate.
     */
    constructor(listen: ShowDismissListen) : this() {
        this.mListen = listen
    }

    companion object {
        /**
         * Builds the fragment with an empty arguments bundle. The listener travels only through
         * the constructor.
         */
        fun newInstance(listen: ShowDismissListen): GoPayDialogFragment {
            val args = Bundle()
            val fragment =
                GoPayDialogFragment(listen)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     *初始化
     */
    override fun onStart() {
        // The dialog window exists by this point, so its attributes are set after super.onStart():
        // it is pinned to the bottom, spans the full width and uses the popup animation.
        super.onStart()
        val mWindow = this.dialog?.window
        val mLayoutParams: WindowManager.LayoutParams? = mWindow?.attributes
        mLayoutParams?.gravity = Gravity.BOTTOM
        mLayoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
        mLayoutParams?.windowAnimations =
            R.style.PopupAnimation//设置窗口效果
        mWindow?.attributes = mLayoutParams
        // A transparent background lets the layout's own shape show instead of the default dialog
        // frame.
        mWindow?.setBackgroundDrawable(ColorDrawable(0))
    }

    override fun setLayoutId(): Int {
        return R.layout.dialog_go_pay_fragment
    }

    override fun initView() {
        mPriceRv = mRootView?.findViewById(R.id.PayDialog_PriceRv)
        mPayBtn = mRootView?.findViewById(R.id.PayDialog_PayBtn)
        mPayContent = mRootView?.findViewById(R.id.PayDialog_PayHint)
        mPayNumber = mRootView?.findViewById(R.id.PayDialog_PayTitle)
        mAgreement = mRootView?.findViewById(R.id.PayDialog_Agreement)
        mPayHint00 = mRootView?.findViewById(R.id.PayDialog_PayHint00)
        mPayTitleHint = mRootView?.findViewById(R.id.PayDialog_PayTitleHint)
        mPayWeChat = mRootView?.findViewById(R.id.PayDialog_PayWeChat)
        mPayAliPlay = mRootView?.findViewById(R.id.PayDialog_PayAliPlay)
        mPayWeChatCheck = mRootView?.findViewById(R.id.PayDialog_PayWeChatCheck)
        mPayAliPlayCheck = mRootView?.findViewById(R.id.PayDialog_PayAliPlayCheck)


        // Adds horizontal spacing between the price cells.
        mPriceRv?.addItemDecoration(
            SpacesHorItemDecoration(
                DisplayUtil.dip2px(20f),
                DisplayUtil.dip2px(10f)
            )
        )

        val windowsWidth = UiUtil.getWindowsWidth(activity)
        // Three cells share the window width minus 60dp. For example, a 1080px window at density 3
        // gives (1080 - 180) / 3 = 300px per cell.
        uiWidth = (windowsWidth - DisplayUtil.dip2px(context?.applicationContext, 60f).toInt()) / 3
        mPriceAdapter = object : BaseQuickAdapter<PriceLevelData, BaseViewHolder>(
            R.layout.item_price_plus_view02, mPriceList
        ) {
            // Runs on every bind. Width, texts and stroke are all set each time, because recycled
            // views keep whatever they showed before.
            override fun convert(helper: BaseViewHolder, item: PriceLevelData) {
                val mParent = helper.getView<ConstraintLayout>(R.id.ItemPlus_Parent)
                val mLayoutParams = mParent.layoutParams
                mLayoutParams.width = uiWidth
                mParent.layoutParams = mLayoutParams
                // The price is converted from fen to a yuan string. The promo label is hidden when
                // promo_name is empty.
                helper.setText(R.id.ItemPlus_Title, item.price_title)
                    .setText(R.id.ItemPlus_Price, PriceUtil.getInstance().putFen2YuanStr(item.price).toString())
                    .setText(R.id.ItemPlus_Activity, item.promo_name)
                    .setGone(R.id.ItemPlus_Activity, TextUtils.isEmpty(item.promo_name))

                val mBgImg = helper.getView<GradientBgTextView>(R.id.ItemPlus_BgImg)
                val mHint = helper.getView<TextView>(R.id.ItemPlus_Hint)
                // Only the item flagged isSelected gets the highlighted stroke. Every other item
                // is reset to the plain one.
                if (item.isSelected) {
                    if (context != null && mBgImg != null) {
                        mBgImg.setStrokeAndStroke(true, Color.parseColor("#DA775E"))
                    }
                } else {
                    if (context != null && mBgImg != null) {
                        mBgImg.setStrokeAndStroke(false, Color.parseColor("#F9F9F9"))
                    }
                }
                mHint?.text = item.price_desc
                //price_desc_type 为1时显示删除线
                if (item.price_desc_type == 1) {
                    mHint?.paint?.flags = 17
                } else {
                    // Clearing the flags removes the strike-through from a recycled row that
                    // showed it before.
                    mHint?.paint?.flags = 0
                }
            }
        }
        mPriceRv?.adapter = mPriceAdapter
    }

    override fun initData() {
        //从本地配置获取新用户抵扣券的有效期和金额，判断是否显示抵扣提示  mIsHaveUserGift
        mIsHaveUserGift = PreferenceManager.getInstance(context?.applicationContext).getLong("UserLoginGiftTime", 0)
        mHaveUserGiftPrice = PreferenceManager.getInstance(context?.applicationContext).getInt("UserLoginGiftPrice", 0)
        // A coupon that is still valid shows its expiry hint. An expired one is written back as 0,
        // so later reads treat it as absent.
        if (mIsHaveUserGift > System.currentTimeMillis()) {
            mPayHint00?.visibility = View.VISIBLE
            mPayHint00?.text = "“永久会员”有可用抵扣券，有效期至" + DateUtil.getDate2String(Date(mIsHaveUserGift), 3)
        } else {
            PreferenceManager.getInstance(context?.applicationContext).putLong("UserLoginGiftTime", 0)?.commit()
        }
        // The request is asynchronous, so the list stays empty and nothing is selected until the
        // response arrives.
        getPlusPrice()
    }

    override fun initListen() {
        // The subscription is keyed by this fragment and released in onDestroy through
        // unDisposable(this).
        RxBus.getDefault().doSubscribeMain(this, RxBusBean::class.java) { it ->
            if (it != null) {
                when (it.flag) {
                    "PaySuccess" ->//支付成功
                    {
                        // A loading dialog is shown first. The order is queried only after it
                        // finishes, and only if the event still matches orderID.
                        val mLoadingDialog = LoadingDialogFragment()
                        mLoadingDialog.setOnLoadingFinishedListener {
                            if (it.stringType == orderID) {//订单号没有变动，继续查询
                                queryOrder(it.stringType!!)
                            }
                        }
                        mLoadingDialog.show(childFragmentManager)
                    }

                    "PayCancel" ->//取消支付
                    {
                    }

                    "PayFail" ->//支付失败
                    {
                    }
                }
            }
        }


        mPayWeChat?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            // Records the channel and flips both radio icons, so exactly one shows as selected.
            mPayFlag = 0// 0：微信支付      1：支付宝支付
            mPayWeChatCheck?.setImageResource(R.drawable.ic_base_radio_selcet)
            mPayAliPlayCheck?.setImageResource(R.drawable.ic_base_radio_normal)
        }

        mPayAliPlay?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            mPayFlag = 1// 0：微信支付      1：支付宝支付
            mPayWeChatCheck?.setImageResource(R.drawable.ic_base_radio_normal)
            mPayAliPlayCheck?.setImageResource(R.drawable.ic_base_radio_selcet)
        }

        //创建订单
        mPayBtn?.setOnClickListener {
            // Taps that BaseTimeClick.isFastClick() flags are dropped, so one quick double tap
            // does not create two orders.
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            creatOrder()
        }

        //选择价格档位
        mPriceAdapter?.setOnItemClickListener { adapter, view, position ->
            for ((index, data) in mPriceList.withIndex()) {
                data.isSelected = false
                if (index == position) {
                    data.isSelected = true
                }
            }
            mPriceAdapter?.notifyDataSetChanged()

            val mPayData = mPriceList[position]
            mPriceData = mPayData

            if(mPayData == null) return@setOnItemClickListener

            // When the coupon applies, the original price goes in the hint and the charged price
            // is price minus coupon times 100. For example, 9900 fen with a coupon of 20 gives
            // 7900 fen, shown as 79 yuan.
            if (mPayData.price_id == mForeverPayId && mIsHaveUserGift > System.currentTimeMillis()) {//永久用户获取卡密时间 mIsHaveUserGift
                mPayTitleHint?.visibility = View.VISIBLE
                mPayTitleHint?.text = "（原价：¥ " + PriceUtil.getInstance().putFen2YuanStr(mPayData.price) + "）"
                val mHint = "续费 "
                // The renewal prefix is added only for users whose vip_level is 1.
                mPayContent?.text = (if (ConfigConsts.mUserInfo?.vip_level == 1) mHint else "") + mPayData.price_title
                mPayNumber?.text =
                    "¥" + PriceUtil.getInstance().putFen2YuanStr(mPayData.price - mHaveUserGiftPrice * 100)
            } else {
                mPayTitleHint?.visibility = View.GONE
                val mHint = "续费 "
                mPayContent?.text = (if (ConfigConsts.mUserInfo?.vip_level == 1) mHint else "") + mPayData.price_title
                mPayNumber?.text = "¥" + PriceUtil.getInstance().putFen2YuanStr(mPayData.price)
            }
        }

        //协议
        mAgreement?.setOnClickListener {
            if (BaseTimeClick.isFastClick()) return@setOnClickListener
            val bundle = Bundle()
            bundle!!.putString("Title", UserAgreementActivity.plusAgreementStr)
            val toUse = Intent(context, UserAgreementActivity::class.java)
            toUse.putExtras(bundle)
            startActivity(toUse)
        }
    }

    override fun onDestroy() {
        // Drops the RxBus subscription before the fragment is torn down, so late events do not
        // reach a destroyed view.
        RxBus.getDefault().unDisposable(this)
        super.onDestroy()
    }


    /**
     * Sets DialogFragment's private mDismissed and mShownByMe fields through reflection, as
     * DialogFragment.show does, then adds the fragment with commitAllowingStateLoss. That commit
     * does not throw if the state was already saved. If the reflection fails, the error is printed
     * and the fragment is added anyway.
     */
    fun show(manager: FragmentManager?) {
        try {
            val aClass =
                Class.forName("androidx.fragment.app.DialogFragment")
            val mDismissed = aClass.getDeclaredField("mDismissed")
            mDismissed.isAccessible = true
            mDismissed[this] = false
            val mShownByMe = aClass.getDeclaredField("mShownByMe")
            mShownByMe.isAccessible = true
            mShownByMe[this] = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val mTransaction = manager?.beginTransaction()
        mTransaction?.add(this, "GoLoginDialogFragment")
        mTransaction?.commitAllowingStateLoss()
    }


    fun onDoDismiss() {
        // Also called by queryOrder after a confirmed payment.
        dismiss()
    }


    /**
     * Callback through which the host learns that a payment was confirmed by the server.
     */
    interface ShowDismissListen {
        fun paySuccess()
    }


    /**获取充值列表**/
    private fun getPlusPrice() {
        // Asks for the price list with the app code and vip_level 1.
        val mData = RequestPriceData()
        mData.app_code = "CharmSpace"
        mData.vip_level = 1//0：普通用户   1:VIP用户

        RxRetrofit.getInstance().create(ApiService::class.java)
            .getPrice(mData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it == null) {
                    return@subscribe
                }
                // Only a successful response with data replaces the list. On a failed response the
                // old list and selection stay as they were.
                if (it.isSuccess&&it.data!=null) {
                    mPriceList.clear()
                    if ((it.data as ResponsePriceData).list!=null){
                        for (data in (it.data as ResponsePriceData).list) {
                            //排除“plus_activity”项
                            if ("plus_activity"!=data.price_id){
                                mPriceList.add(data)
                            }
                        }
                    }
                    // Reverses the server order, so a server list [A, B, C] is shown as [C, B, A]
                    // and C becomes the default choice.
                    mPriceList.reverse()
                    //默认选中第一个
                    val mPayData = mPriceList.getOrNull(0)
                    if(mPayData != null){
                        mPayData.isSelected = true
                        mPriceData = mPayData

                        // Fills the price summary the same way as the item click handler, coupon
                        // branch included.
                        if (mPayData.price_id == mForeverPayId && mIsHaveUserGift > System.currentTimeMillis()) {//永久用户获取卡密时间 mIsHaveUserGift
                            mPayTitleHint?.visibility = View.VISIBLE
                            mPayTitleHint?.text = "（原价：¥ " + PriceUtil.getInstance().putFen2YuanStr(mPayData.price) + "）"
                            val mHint = "续费 "
                            mPayContent?.text = (if (ConfigConsts.mUserInfo?.vip_level == 1) mHint else "") + mPayData.price_title
                            mPayNumber?.text =
                                "¥" + PriceUtil.getInstance().putFen2YuanStr(mPayData.price - mHaveUserGiftPrice * 100)
                        } else {
                            mPayTitleHint?.visibility = View.GONE
                            val mHint = "续费 "
                            mPayContent?.text = (if (ConfigConsts.mUserInfo?.vip_level == 1) mHint else "") + mPayData.price_title
                            mPayNumber?.text = "¥" + PriceUtil.getInstance().putFen2YuanStr(mPayData.price)
                        }
                    }

                    // Runs after the list and flags change, so the default highlight appears.
                    mPriceAdapter?.notifyDataSetChanged()
                }
            }, ErrorConsumer { _, ErrorMessage ->
                ToastUtils.showShort(context?.applicationContext, ErrorMessage)
            })
    }


    //创建订单
    private fun creatOrder() {
        // Without a logged-in user, no order number is made and no request is sent.
        if (ConfigConsts.mUserInfo == null) {
            ToastUtils.showShort(context?.applicationContext, "用户登录信息失效，请重新登录")
            return
        }
        // The order number is the app code, then uuid, then the current time in seconds, then two
        // random characters. For example, uuid 7 at second 1500 gives the prefix followed by 71500
        // and, say, xY.
        orderID = "CharmSpace" + ConfigConsts.mUserInfo?.uuid + System.currentTimeMillis() / 1000 + getRandomString(2)

        val mData = RequestOrderData()
        //选择永久会员且有可用抵扣券时，app_code为CharmSpaceCard
        mData.app_code = if (mPriceData?.price_id == mForeverPayId &&
            mIsHaveUserGift > System.currentTimeMillis()
        ) "CharmSpaceCard" else "CharmSpace"
        mData.open_id = ConfigConsts.mUserInfo?.openid
        mData.uuid = ConfigConsts.mUserInfo?.uuid ?: 0
        mData.union_id = ConfigConsts.mUserInfo?.unionid
        mData.order_no = orderID
        mData.ip = ""
        mData.price = mPriceData?.price ?: 0
        mData.price_id =
            if (mPriceData?.price_id == mForeverPayId && mIsHaveUserGift > System.currentTimeMillis()) "cad_space_plus_forever" else (mPriceData?.price_id
                ?: "")
        mData.app_channel = ToolUtil.getAppChannelData(context?.applicationContext)
        mData.session_key = ConfigConsts.mUserInfo?.session_key
        //微信支付
        if (mPayFlag != 1) {
            RxRetrofit.getInstance().create(ApiService::class.java)
                .creatOrder(mData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it == null) {
                        ToastUtils.showShort(context?.applicationContext, "网络异常")
                        return@subscribe
                    }
                    // A response that is not successful is dropped silently. Only network errors
                    // show a toast.
                    if (it.isSuccess) {
                        WXPayEntryActivity.PayForWeixin(
                            this.context?.applicationContext,
                            it.data as ResponsePayData?,
                            orderID,
                            mData.price_id,
                            0
                        )
                    }
                }, ErrorConsumer { _, ErrorMessage ->
                    ToastUtils.showShort(context?.applicationContext, ErrorMessage)
                    //网络错误，发个消息
                    ApiDaoImp.sendFailMsg(context?.applicationContext, "创建网络异常", orderID)
                })
        } else {//支付宝支付
            RxRetrofit.getInstance().create(ApiService::class.java)
                .createAliPayOrder(mData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it == null) {
                        ToastUtils.showShort(context?.applicationContext, "网络异常")
                        return@subscribe
                    }
                    if (it.isSuccess) {
                        // requireActivity() throws if the fragment is no longer attached when the
                        // response arrives.
                        AliPlayImp.aliPayDo(requireActivity() as Activity, it.data!!, orderID)
                    }
                }, ErrorConsumer { _, ErrorMessage ->
                    ToastUtils.showShort(context?.applicationContext, ErrorMessage)
                    //网络错误，发个消息
                    ApiDaoImp.sendFailMsg(context?.applicationContext, "创建网络异常", orderID)
                })
        }

    }


    //随机订单号后两位
    private fun getRandomString(length: Int): String {
        // There are 62 characters, so nextInt(62) gives an index from 0 to 61. A length of 0 or
        // less returns an empty string.
        val str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        val random = Random()
        val sb = StringBuffer()
        if (length > 0) {
            for (i in 0 until length) {
                val number: Int = random.nextInt(62)
                sb.append(str[number])
            }
        }
        return sb.toString()
    }


    /**查询订单是否成功**/
    fun queryOrder(mOrders: String) {
        // Without a logged-in user, polling stops at once.
        if (ConfigConsts.mUserInfo == null) {
            ToastUtils.showShort(context?.applicationContext, "用户登录信息失效，请重新登录")
            return
        }
        val mData = RequestQueryOrderData()
        mData.app_code = "CharmSpace"
        mData.open_id = ConfigConsts.mUserInfo?.openid
        mData.uuid = ConfigConsts.mUserInfo?.uuid ?: 0
        mData.union_id = ConfigConsts.mUserInfo?.unionid
        mData.session_key = ConfigConsts.mUserInfo?.session_key
        mData.order_no = mOrders


        RxRetrofit.getInstance().create(ApiService::class.java)
            .querytOrder(mData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Each response lowers the shared retry count before it is examined.
                mErrorCount--
                if (it == null) {
                    ToastUtils.showShort(context?.applicationContext, "网络异常")
                    return@subscribe
                }
                if (it.isSuccess && it.data != null) {
                    val mCode = it.data as Int?
                    if (mCode != null && mCode == 1) {
                        ConfigConsts.mUserInfo?.vip_level = 1
                        //支付成功umeng数据统计
                        context?.let { it1 ->
                            UMMobclickUtil.get()?.initUMClick(it1.applicationContext, "active_payment")
                        }
                        getUserInfo()
                        mListen?.paySuccess()
                        onDoDismiss()
                    } else if (mErrorCount > 0) {
                        queryOrder(mOrders)
                    } else {
                        ToastUtils.showShort(context?.applicationContext, "支付失败")
                    }
                } else {
                    if (mErrorCount > 0) {
                        queryOrder(mOrders)
                    } else {
                        ToastUtils.showShort(context?.applicationContext, "支付失败")
                    }
                }
            }, ErrorConsumer { _, ErrorMessage ->
                mErrorCount--
                if (mErrorCount > 0) {
                    queryOrder(mOrders)
                } else {
                    ToastUtils.showShort(context?.applicationContext, ErrorMessage)
                }
            })
    }


    /**
     * Fetches the user's profile after payment. On success it saves the VIP level and end date to
     * the local user table and posts "RefreshUserInfo" on RxBus.
     */
    private fun getUserInfo() {
        if (ConfigConsts.mUserInfo == null) {
            return
        }
        val mData = RequestLoginData()
        // The not-null assertion follows the null check just above.
        mData.uuid = ConfigConsts.mUserInfo?.uuid!!
        mData.app_code = "CharmSpace"
        mData.open_id = ConfigConsts.mUserInfo?.openid
        mData.union_id = ConfigConsts.mUserInfo?.unionid
        mData.session_key = ConfigConsts.mUserInfo?.session_key
        //获取个人用户信息
        RxRetrofit.getInstance().create(ApiService::class.java)
            .getUserInfo(mData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it != null && it.isSuccess && it.data != null && ConfigConsts.mUserInfo != null) {
                    //指示用户曾经支付过
                    PreferenceManager.getInstance(context?.applicationContext)
                        .putInt("IsOfficePlus", 1)?.commit()
                    ConfigConsts.mUserInfo?.vip_level =
                        (it.data as ResUserInfoData).vipLevel//0：普通用户   1:VIP用户
                    ConfigConsts.mUserInfo?.vip_end_date =
                        (it.data as ResUserInfoData).vipEndDate
                    UserInfoDaoUtil.instance(context?.applicationContext)
                        .updateOrder(ConfigConsts.mUserInfo)
                    RxBus.getDefault().post(RxBusBean("RefreshUserInfo"))
                }
            }, ErrorConsumer { _, _ ->

            })
    }

}
