/*
 * Runs the membership purchase screen: a grid of privileges, a list of price options beside a
 * separately laid-out "forever" option, a choice between WeChat Pay and Alipay, order creation,
 * then order-status polling and a user-info refresh. initView builds both adapters. initData reads
 * the stored coupon state and starts the price request, whose reply selects the forever option.
 * initListen wires the clicks and an RxBus subscription. The shared fields tie these together:
 * mPriceData is the selected option, orderID is the latest order, mErrorCount is the polling
 * budget, and the two gift fields decide whether the coupon price is shown and ordered.
 */
package com.syradex.activity.setting

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvato.widgetshow.util.appUtil.PriceUtil
import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.base.BaseActivity
import com.syradex.base.BaseTimeClick
import com.syradex.bean.BaseHttpBean
import com.syradex.bean.RxBusBean
import com.syradex.bean.VipPrivilegeData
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
import com.syradex.dao.IFunctionType
import com.syradex.fragment.tool.GoLoginDialogFragment
import com.syradex.fragment.tool.LoadingDialogFragment
import com.syradex.fragment.tool.OnLoadingFinishedListener
import com.syradex.fragment.tool.PlusExperienceDialogFragment
import com.syradex.fragment.tool.PlusFunctionDialogFragment
import com.syradex.greendao.dao.UserInfoDaoUtil
import com.syradex.util.RxHttp.RxRetrofit
import com.syradex.util.RxHttp.listen.ErrorConsumer
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.UMMobclickUtil
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.util.appUtil.ToastUtils
import com.syradex.util.appUtil.ToolUtil
import com.syradex.util.appUtil.UiUtil
import com.syradex.view.GradientBgLayout
import com.syradex.view.GradientBgTextView
import com.syradex.view.recycleView.SpacesGridItem06Decoration
import com.syradex.view.recycleView.SpacesHorItem02Decoration
import com.syradex.wxapi.WXPayEntryActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Date
import java.util.Random

class PlusInfoActivity : BaseActivity() {

    /**
     * Backing list of mAdapter; rendPrivilegeData clears and refills it in place, so the adapter
     * keeps pointing at the same list object.
     */
    private val mPrivilegeData = ArrayList<VipPrivilegeData>()
    /**
     * Backing list of mPriceAdapter. It holds the server's price options with the forever and
     * activity entries filtered out, in reverse server order.
     */
    private val mPriceList = ArrayList<PriceLevelData>()
    private var mAdapter: BaseQuickAdapter<VipPrivilegeData, BaseViewHolder>? = null
    private var mPriceAdapter: BaseQuickAdapter<PriceLevelData, BaseViewHolder>? = null
    /**
     * Option the user has currently chosen; creatOrder reads its price and price_id. It stays null
     * until the price reply selects the forever entry or the user taps an option, and a null value
     * sends price 0 and an empty price_id.
     */
    private var mPriceData:PriceLevelData? = null
    /**
     * Server entry whose price_id equals mForeverPayId. It is shown in the PlusInfo_PriceForever
     * card rather than in mPriceList, and stays null if the reply has no such entry.
     */
    private var mFirstPriceData:PriceLevelData? = null
    /**
     * Payment channel: 0 (the default) creates a WeChat order and 1 creates an Alipay order; the
     * two payment-row clicks set it.
     */
    private var mPayFlag:Int = 0
    /**
     * Order number from the latest creatOrder; a PaySuccess bus event triggers queryOrder only
     * when its stringType equals this value.
     */
    var orderID:String = ""
    /**
     * Remaining budget of queryOrder replies shared by every query of this activity; it is only
     * decremented. With 3, a pending order is queried at most three times: 3→2 retry, 2→1 retry,
     * 1→0 show failure.
     */
    private var mErrorCount = 3
    private var mForeverPayId:String = "plus_year" //永久会员的id

    /**
     * Expiry time in milliseconds of the stored login-gift coupon, read from preferences; the
     * coupon counts as usable only while this is greater than the current time, so 0 means none.
     */
    private var mIsHaveUserGift = 0L
    /**
     * Coupon amount, multiplied by 100 before being subtracted from the fen-based price, e.g.
     * price 19900 with value 20 gives 19900 - 2000 = 17900 for putFen2YuanStr.
     */
    private var mHaveUserGiftPrice = 0

    override fun InitFullScreen(): Boolean {
        return true
    }

    override fun setContentViewID(): Int {
        return R.layout.activity_plus_info
    }

    override fun initView() {
        // With a full-screen window, this spacer is sized to the status bar height so the content
        // below it starts under the status bar.
        findViewById<Space>(R.id.PlusInfo_Space)?.run {
            val params: ViewGroup.LayoutParams? = layoutParams
            params?.height = getStatusBarHeight()
            layoutParams = params
        }
        findViewById<RecyclerView>(R.id.PlusInfo_PlusRv)?.run {
            addItemDecoration(SpacesGridItem06Decoration(DisplayUtil.dip2px(24f), DisplayUtil.dip2px(12f), 4))
        }
        mAdapter = object : BaseQuickAdapter<VipPrivilegeData, BaseViewHolder>(
            R.layout.item_privilege_view,
            mPrivilegeData
        ) {
            override fun convert(helper: BaseViewHolder, item: VipPrivilegeData) {

                // Each privilege cell shows only the icon and the title; the other fields go to
                // the detail dialog opened on click.
                helper.setImageResource(R.id.ItemPrivilege_Icon, item.icon)
                    .setText(R.id.ItemPrivilege_Title, item.title)
            }
        }
        findViewById<RecyclerView>(R.id.PlusInfo_PlusRv)?.run {
            this.adapter = mAdapter
        }
        findViewById<RecyclerView>(R.id.PlusInfo_PriceRv)
            ?.addItemDecoration(
                SpacesHorItem02Decoration(
                    DisplayUtil.dip2px(20f),
                    DisplayUtil.dip2px(10f)
                )
            )
        // Width of one price card: window width minus 192dp, halved. For example, a 1080px window
        // at density 3 gives (1080 - 576) / 2 = 252px.
        uiWidth =
            (UiUtil.getWindowsWidth(this) - DisplayUtil.dip2px(applicationContext, 192f).toInt()) / 2
        mPriceAdapter =
            object :
                BaseQuickAdapter<PriceLevelData, BaseViewHolder>(R.layout.item_price_plus_view, mPriceList) {
                override fun convert(helper: BaseViewHolder, item: PriceLevelData) {
                    // Card width is forced on every bind so all cards use uiWidth whatever width
                    // the item layout declares.
                    helper.getView<ConstraintLayout>(R.id.ItemPlus_Parent).run {
                        var params: ViewGroup.LayoutParams = this.layoutParams
                        params.width = uiWidth
                        this.layoutParams = params
                    }
                    helper.setText(R.id.ItemPlus_Title, item.price_title)
                        .setText(
                            R.id.ItemPlus_Price,
                            PriceUtil.getInstance().putFen2YuanStr(item.price).toString()
                        )
                        .setText(R.id.ItemPlus_Activity, item.promo_name)
                        .setGone(R.id.ItemPlus_Activity, TextUtils.isEmpty(item.promo_name))
                        .setGone(R.id.ItemPlus_ActivityBg, TextUtils.isEmpty(item.promo_name))
                    // The selected option gets the red stroke and the rest get grey. Both branches
                    // set a colour because holders are recycled and would otherwise keep a stale
                    // border.
                    helper.getView<GradientBgTextView>(R.id.ItemPlus_BgImg).run {
                        if (item.isSelected) {
                            this?.setStrokeAndStroke(true, Color.parseColor("#E47467"))
                        } else {
                            this?.setStrokeAndStroke(true, Color.parseColor("#D1D1D1"))
                        }
                    }
                    helper.getView<TextView>(R.id.ItemPlus_Hint).run {
                        this?.text = item.price_desc
                        val type = item.price_desc_type
                        // The else branch clears the paint flags so a recycled holder that showed
                        // a struck-through price does not carry the strike into an item without
                        // one.
                        if (type == 1) { //1:有删除线 其他:没有删除线
                            this?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                        } else {
                            this?.paint?.flags = 0
                        }
                    }
                }
            }
        findViewById<RecyclerView>(R.id.PlusInfo_PriceRv)?.run {
            this.adapter = mPriceAdapter
        }
    }

    /**
     * Its initializer runs at construction, before initView assigns the real width, so the 0 never
     * overwrites the computed value.
     */
    private var uiWidth = 0

    override fun initData() {
        renderUserInfo()

        // Coupon state saved elsewhere under these preference keys; both default to 0 when absent.
        mIsHaveUserGift = PreferenceManager.getInstance(applicationContext).getLong("UserLoginGiftTime", 0)
        mHaveUserGiftPrice = PreferenceManager.getInstance(applicationContext).getInt("UserLoginGiftPrice", 0)

        // An unexpired coupon shows its hint with the expiry date. An expired one has its stored
        // time reset to 0, so later screens see no coupon.
        if(mIsHaveUserGift > System.currentTimeMillis()) {
            findViewById<TextView>(R.id.PlusInfo_PayHint00)?.run {
                this.visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.PlusInfo_PayHint00)?.run {
                this.text = "“永久会员”有可用抵扣券，有效期至${DateUtil.getDate2String(Date(mIsHaveUserGift), 3)}"
            }
        } else {
            PreferenceManager.getInstance(applicationContext).putLong("UserLoginGiftTime", 0)?.commit()
        }

        // Started after the gift fields are read because the price reply compares mIsHaveUserGift
        // to decide which price to display.
        getPlusPrice()
    }

    /**
     * 监听事件
     */
    override fun initListen() {
        // Receives bus events until onDestroy disposes them. Only PaySuccess acts: it shows a
        // loading dialog, and when that finishes it queries the order if the event's stringType is
        // the current orderID. Events for other orders and cancel or fail events are ignored.
        RxBus.getDefault().doSubscribeMain(this, RxBusBean::class.java) {
            it?.run {
                when (flag) {
                    "PaySuccess" -> {//支付成功
                        LoadingDialogFragment().run {
                            setOnLoadingFinishedListener(object : OnLoadingFinishedListener{
                                override fun onLoadingFinished() {
                                    if (it.stringType == orderID) {
                                        queryOrder(it.stringType)
                                    }
                                }
                            })
                            show(supportFragmentManager)
                        }
                    }
                    "PayCancel", "PayFail" -> {//支付取消或失败
                    }
                }
            }
        }

        mAdapter?.let {
            // Opens the detail dialog for the tapped privilege, using the position as an index
            // into mPrivilegeData.
            it.setOnItemClickListener { adapter, view, position ->
                PlusFunctionDialogFragment.Instance(mPrivilegeData[position]).run {
                    show(supportFragmentManager)
                }
            }
        }
        setOnClickListener(findViewById<ImageView>(R.id.PlusInfo_ReturnImg)) {
            finish()
        }
        // A guest gets the login dialog and no order is created; after a successful login only
        // renderUserInfo runs, so the user must tap again to buy.
        setOnClickListener(findViewById<GradientBgLayout>(R.id.PlusInfo_PlusBtn)) {
            if (ConfigConsts.mUserInfo == null) {
                GoLoginDialogFragment.newInstance(object : GoLoginDialogFragment.ShowDismissListen {
                    override fun onLoginSuccess() {
                        renderUserInfo()
                    }

                    override fun onDismiss() {}
                }).show(supportFragmentManager)
                return@setOnClickListener
            }
            creatOrder()
        }
        // Manual refresh of membership state without closing the screen (isFinish defaults to
        // false).
        setOnClickListener(findViewById<TextView>(R.id.PlusInfo_Refresh)) {
            getUserInfo()
        }
        setOnClickListener(findViewById<TextView>(R.id.PlusInfo_Agreement)) {
            // The agreement screen receives its title through the "Title" extra.
            Bundle().run bundle@{
                putString("Title", UserAgreementActivity.plusAgreementStr)
                Intent(applicationContext, UserAgreementActivity::class.java).run {
                    putExtras(this@bundle)
                }.run {
                    startActivity(this)
                }
            }
        }
        // Selecting WeChat Pay sets mPayFlag to 0 and swaps the two radio images. isFastClick
        // drops rapid repeat taps.
        findViewById<ConstraintLayout>(R.id.PlusInfo_PayWeChat)?.let { layout ->
            layout.setOnClickListener {
                if (BaseTimeClick.isFastClick()) return@setOnClickListener
                mPayFlag = 0
                findViewById<ImageView>(R.id.PlusInfo_PayWeChatCheck)?.run {
                    this.setImageResource(R.drawable.ic_base_radio_selcet)
                }
                findViewById<ImageView>(R.id.PlusInfo_PayAliPlayCheck)?.run {
                    this.setImageResource(R.drawable.ic_base_radio_normal)
                }
            }
        }
        findViewById<ConstraintLayout>(R.id.PlusInfo_PayAliPlay)?.let { layout ->
            layout.setOnClickListener {
                if (BaseTimeClick.isFastClick()) return@setOnClickListener
                mPayFlag = 1
                findViewById<ImageView>(R.id.PlusInfo_PayWeChatCheck)?.run {
                    this.setImageResource(R.drawable.ic_base_radio_normal)
                }
                findViewById<ImageView>(R.id.PlusInfo_PayAliPlayCheck)?.run {
                    this.setImageResource(R.drawable.ic_base_radio_selcet)
                }
            }
        }
        // Selecting the forever card clears every list selection, outlines the card in red, and
        // makes mFirstPriceData the order target. The summary block below is repeated in the list
        // click handler and in getPlusPrice, so changes to the price display must be made in all
        // three.
        findViewById<ConstraintLayout>(R.id.PlusInfo_PriceForever)?.let { layout ->
            layout.setOnClickListener {
                if (BaseTimeClick.isFastClick()) return@setOnClickListener
                mPriceList.forEach {
                    it.isSelected = false
                }
                mPriceAdapter?.notifyDataSetChanged()
                findViewById<GradientBgTextView>(R.id.PlusInfo_BgImg)?.run {
                    this.setStrokeAndStroke(true, Color.parseColor("#E47467"))
                }
                mPriceData = mFirstPriceData
                mFirstPriceData?.let {
                    // With an active coupon the summary shows the original price as a hint and the
                    // discounted amount as the pay title. A member (vip_level 1) sees the renewal
                    // prefix; others see the plain title.
                    if (it.price_id == mForeverPayId && mIsHaveUserGift > System.currentTimeMillis()) {
                        findViewById<TextView>(R.id.PlusInfo_PayTitleHint)?.run {
                            this.visibility = View.VISIBLE
                        }
                        findViewById<TextView>(R.id.PlusInfo_PayTitleHint)?.run {
                            this.text = "（原价：¥ ${PriceUtil.getInstance().putFen2YuanStr(it.price)}）"
                        }
                        findViewById<TextView>(R.id.PlusInfo_PayHint)?.run {
                            this.text = if(ConfigConsts.mUserInfo?.vip_level == 1) "续费 ${it.price_title}" else "${it.price_title}"
                        }
                        findViewById<TextView>(R.id.PlusInfo_PayTitle)?.run {
                            this.text = "¥" + PriceUtil.getInstance().putFen2YuanStr(it.price - mHaveUserGiftPrice * 100)
                        }
                    } else {
                        findViewById<TextView>(R.id.PlusInfo_PayTitleHint)?.run {
                            this.visibility = View.GONE
                        }
                        findViewById<TextView>(R.id.PlusInfo_PayHint)?.run {
                            this.text = if(ConfigConsts.mUserInfo?.vip_level == 1) "续费 ${it.price_title}" else "${it.price_title}"
                        }
                        findViewById<TextView>(R.id.PlusInfo_PayTitle)?.run {
                            this.text = "¥" + PriceUtil.getInstance().putFen2YuanStr(it.price)
                        }
                    }
                }
            }
        }
        mPriceAdapter?.let {
            // Tapping a list option marks only that position as selected, turns the forever card
            // grey, and makes the tapped entry the order target.
            it.setOnItemClickListener { adapter, view, position ->
                var index = 0
                mPriceList.forEach {
                    it.isSelected = false
                    // The manual counter tracks the element's index, so exactly one entry, the one
                    // at position, ends up selected.
                    if(index == position) {
                        it.isSelected = true
                    }
                    index++
                }
                mPriceAdapter?.notifyDataSetChanged()

                findViewById<GradientBgTextView>(R.id.PlusInfo_BgImg)?.run {
                    this.setStrokeAndStroke(true, Color.parseColor("#D1D1D1"))
                }

                mPriceData = mPriceList[position]
                mPriceData?.let {
                    if (it.price_id == mForeverPayId && mIsHaveUserGift > System.currentTimeMillis()) {
                        findViewById<TextView>(R.id.PlusInfo_PayTitleHint)?.run {
                            this.visibility = View.VISIBLE
                        }
                        findViewById<TextView>(R.id.PlusInfo_PayTitleHint)?.run {
                            this.text = "（原价：¥ ${PriceUtil.getInstance().putFen2YuanStr(it.price)}）"
                        }
                        findViewById<TextView>(R.id.PlusInfo_PayHint)?.run {
                            this.text = if(ConfigConsts.mUserInfo?.vip_level == 1) "续费 ${it.price_title}" else "${it.price_title}"
                        }
                        findViewById<TextView>(R.id.PlusInfo_PayTitle)?.run {
                            this.text = "¥" + PriceUtil.getInstance().putFen2YuanStr(it.price - mHaveUserGiftPrice * 100)
                        }
                    } else {
                        findViewById<TextView>(R.id.PlusInfo_PayTitleHint)?.run {
                            this.visibility = View.GONE
                        }
                        findViewById<TextView>(R.id.PlusInfo_PayHint)?.run {
                            this.text = if(ConfigConsts.mUserInfo?.vip_level == 1) "续费 ${it.price_title}" else "${it.price_title}"
                        }
                        findViewById<TextView>(R.id.PlusInfo_PayTitle)?.run {
                            this.text = "¥" + PriceUtil.getInstance().putFen2YuanStr(it.price)
                        }
                    }
                }

            }
        }
    }

    override fun onPause() {
        super.onPause()
        ALog.e("这里：onPause")
    }

    override fun onDestroy() {
        ALog.e("这里：onDestroy")
        // Releases the bus subscription registered with this activity as key, so no PaySuccess
        // handler runs after the screen is gone.
        RxBus.getDefault().unDisposable(this)
        super.onDestroy()
    }

    /**
     * Updates the membership view from the shared ConfigConsts.mUserInfo, then rebuilds the
     * privilege grid. Any exception thrown inside is swallowed, and one thrown before
     * rendPrivilegeData also skips the grid rebuild.
     */
    fun renderUserInfo() {
        try {
            if (ConfigConsts.mUserInfo != null) {
                //显示用户信息
                if (ConfigConsts.mUserInfo?.vip_level == 1) {//会员
                    val timer = DateUtil.getTimerShort(ConfigConsts.mUserInfo?.vip_end_date)
                    // An end date more than 3650 units from now is treated as a lifetime
                    // membership, and every purchase control is hidden. A shorter membership shows
                    // the renewal text instead.
                    if(DateUtil.getTimeDistance(Date(), Date(timer)) > 3650) { //超过10年就当做永久会员
                        findViewById<Group>(R.id.PlusInfo_PlusBtnGroup)?.run {
                            this.visibility = View.INVISIBLE
                        }
                        findViewById<ConstraintLayout>(R.id.PlusInfo_PriceLayout)?.run {
                            this.visibility = View.GONE
                        }
                        findViewById<GradientBgLayout>(R.id.PlusInfo_PlusBtn)?.run {
                            this.visibility = View.GONE
                        }
                        findViewById<TextView>(R.id.PlusInfo_HintTxt01)?.run {
                            this.visibility = View.GONE
                        }
                        findViewById<TextView>(R.id.PlusInfo_Agreement)?.run {
                            this.visibility = View.GONE
                        }
                    } else {
                        val info = "您的会员将于${ConfigConsts.mUserInfo?.vip_end_date}到期，续费后有效期顺延"
                        val ss = SpannableString(info)
                        val bg = ForegroundColorSpan(Color.parseColor("#EC6770"))
                        // Finds where the end date sits in the message so the span colours only
                        // that substring; a null end date gives length 0.
                        val index = info.indexOf(ConfigConsts.mUserInfo?.vip_end_date.toString())
                        var length = ConfigConsts.mUserInfo?.vip_end_date?.length ?: 0
                        ss.setSpan(bg, index, index + length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }

            //会员特权列表
            rendPrivilegeData()
        } catch (e: Exception) {

        }
    }

    /**
     * Clearing first keeps the grid at a fixed ten entries even though renderUserInfo calls this
     * after every user-info reply. Several entries share the functionFocusPlan flag and differ
     * only in text and icons.
     */
    private fun rendPrivilegeData() {
        mPrivilegeData.clear()
        mPrivilegeData.add(
            VipPrivilegeData(
                IFunctionType.Flag.functionDaliy,
                "日常统计",
                "全面掌握手机使用概况、最长连续使用时长等信息",
                R.drawable.ic_plus_type_daliy,
                R.drawable.ic_plus_type_daliy_empty
            )
        )
        mPrivilegeData.add(
            VipPrivilegeData(
                IFunctionType.Flag.functionUseRecord,
                "使用报告",
                "多维度了解近一周手机使用情况，合理安排时间",
                R.drawable.ic_plus_type_use,
                R.drawable.ic_plus_type_use_empty
            )
        )
        mPrivilegeData.add(
            VipPrivilegeData(
                IFunctionType.Flag.functionFocusPlan,
                "专注计划",
                "可无限制创建专注计划，越专注越优秀",
                R.drawable.ic_plus_type_plan,
                R.drawable.ic_plus_type_plan_empty
            )
        )
        mPrivilegeData.add(
            VipPrivilegeData(
                IFunctionType.Flag.functionHabit,
                "自律打卡",
                "可无限制创建打卡项（含纪念日/倒数日）",
                R.drawable.ic_plus_type_habit,
                R.drawable.ic_plus_type_habit_empty
            )
        )
        mPrivilegeData.add(
            VipPrivilegeData(
                IFunctionType.Flag.functionWidget,
                "小组件",
                "可无限制添加桌面小组件，打造高颜值手机桌面",
                R.drawable.ic_plus_type_widget,
                R.drawable.ic_plus_type_widget_empty
            )
        )
        mPrivilegeData.add(
            VipPrivilegeData(
                IFunctionType.Flag.functionFocusRecord,
                "专注记录",
                "多维度精准统计专注时光，让努力有迹可循",
                R.drawable.ic_plus_type_focus,
                R.drawable.ic_plus_type_focus_empty
            )
        )
        mPrivilegeData.add(
            VipPrivilegeData(
                IFunctionType.Flag.functionFocusPlan,
                "戒玩模式",
                "隔离让你分心的应用，提高工作学习效率",
                R.drawable.ic_plus_type_play,
                R.drawable.ic_plus_type_play_empty
            )
        )
        mPrivilegeData.add(
            VipPrivilegeData(
                IFunctionType.Flag.functionFocusPlan,
                "禅定模式",
                "暂时远离手机减少手机依赖，更专注生活",
                R.drawable.ic_plus_type_zen,
                R.drawable.ic_plus_type_zen_empty
            )
        )
        mPrivilegeData.add(
            VipPrivilegeData(
                IFunctionType.Flag.functionFocusPlan,
                "自习室",
                "提供线上虚拟自习室，让你不出门也能达到专注学习的目的",
                R.drawable.ic_vip_study,
                R.drawable.ic_vip_study_empty
            )
        )
        mPrivilegeData.add(
            VipPrivilegeData(
                IFunctionType.Flag.functionMoreSet,
                "更多特权",
                "后续更多高级功能，均仅供会员专享",
                R.drawable.ic_plus_type_more,
                R.drawable.ic_plus_type_more_empty
            )
        )
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * 获取价格数据
     */
    private fun getPlusPrice() {
        // Requests the price table for vip_level 1; the reply is handled on the main thread and
        // request errors are ignored.
        val body = RequestPriceData().apply {
            app_code = "CharmSpace"
            vip_level = 1
        }
        RxRetrofit.getInstance().create(ApiService::class.java)
            .getPrice(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<BaseHttpBean<*>> {
                    if (it != null) {
                        if (it.isSuccess() && it.data != null) {
                            // The reply rebuilds mPriceList. For example, server entries [a,
                            // forever, b, plus_activity] leave [a, b], which is reversed to [b,
                            // a]. The forever entry goes to mFirstPriceData, and if it appears
                            // twice the last one wins.
                            mPriceList.clear()
                            (it.data as ResponsePriceData).list?.let {
                                it.forEach { it2 ->
                                    if("plus_activity" != it2.price_id && mForeverPayId != it2.price_id) { //活动价格与永久价格不在列表中显示
                                        mPriceList.add(it2)
                                    }
                                    if(mForeverPayId == it2.price_id) {
                                        mFirstPriceData = it2
                                    }
                                }
                            }
                            mPriceList.reverse()
                            // The forever entry becomes the default selection and fills its card
                            // and the pay summary. Without one, mPriceData is left as it was and
                            // no option is selected.
                            mFirstPriceData?.let {
                                it.isSelected = true
                                mPriceData = it
                                findViewById<TextView>(R.id.PlusInfo_ItemTitle)?.run {
                                    this.text = it.price_title.toString()
                                }
                                findViewById<TextView>(R.id.PlusInfo_Price)?.run {
                                    this.text = PriceUtil.getInstance().putFen2YuanStr(it.price).toString()
                                }
                                if (TextUtils.isEmpty(it.promo_name)) {
                                    findViewById<TextView>(R.id.PlusInfo_Activity)?.run {
                                        this.visibility = View.INVISIBLE
                                    }
                                    findViewById<ImageView>(R.id.PlusInfo_ActivityBg)?.run {
                                        this.visibility = View.GONE
                                    }
                                } else {
                                    findViewById<TextView>(R.id.PlusInfo_Activity)?.text = it.promo_name
                                    findViewById<TextView>(R.id.PlusInfo_Activity)?.visibility = View.VISIBLE
                                    findViewById<ImageView>(R.id.PlusInfo_ActivityBg)?.visibility = View.VISIBLE
                                }
                                findViewById<TextView>(R.id.PlusInfo_ItemHint)?.run {
                                    this.text = it.price_desc
                                }
                                if (it.price_desc_type == 1) { //1:有删除线 其他:没有删除线
                                    findViewById<TextView>(R.id.PlusInfo_ItemHint)?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                                } else {
                                    findViewById<TextView>(R.id.PlusInfo_ItemHint)?.paint?.flags = 0
                                }
                                if (it.price_id == mForeverPayId && mIsHaveUserGift > System.currentTimeMillis()) {
                                    findViewById<TextView>(R.id.PlusInfo_PayTitleHint)?.run {
                                        this.visibility = View.VISIBLE
                                    }
                                    findViewById<TextView>(R.id.PlusInfo_PayTitleHint)?.run {
                                        this.text = "（原价：¥ ${PriceUtil.getInstance().putFen2YuanStr(it.price)}）"
                                    }
                                    findViewById<TextView>(R.id.PlusInfo_PayHint)?.run {
                                        this.text = if(ConfigConsts.mUserInfo?.vip_level == 1) "续费 ${it.price_title}" else "${it.price_title}"
                                    }
                                    findViewById<TextView>(R.id.PlusInfo_PayTitle)?.run {
                                        this.text =
                                            "¥" + PriceUtil.getInstance().putFen2YuanStr(it.price - mHaveUserGiftPrice * 100)
                                    }
                                } else {
                                    findViewById<TextView>(R.id.PlusInfo_PayTitleHint)?.run {
                                        this.visibility = View.GONE
                                    }
                                    findViewById<TextView>(R.id.PlusInfo_PayHint)?.run {
                                        this.text = if(ConfigConsts.mUserInfo?.vip_level == 1) "续费 ${it.price_title}" else "${it.price_title}"
                                    }
                                    findViewById<TextView>(R.id.PlusInfo_PayTitle)?.run {
                                        this.text =
                                            "¥" + PriceUtil.getInstance().putFen2YuanStr(it.price)
                                    }
                                }
                            }
                            // Refreshes the price list only after mPriceList has been rebuilt and
                            // reversed, so the adapter sees the final order.
                            mPriceAdapter?.notifyDataSetChanged()
                        }
                    }
                },
                ErrorConsumer Consumer@{ code, errorMsg ->

                })
    }

    /**
     * 创建订单
     */
    private fun creatOrder() {
        // An order needs a logged-in user because the body carries the user's ids and session key.
        if (ConfigConsts.mUserInfo == null) {
            ToastUtils.showShort(applicationContext, "用户登录信息失效，请重新登录")
            return
        }
        // Order number is the app code, the user uuid, the current epoch seconds and two random
        // characters. For uuid 42 at second S it is the app code, then "42", then S, then two
        // characters such as "aZ".
        orderID =
            "CharmSpace" + ConfigConsts.mUserInfo?.uuid + (System.currentTimeMillis() / 1000) + getRandomString(2)
        val body = RequestOrderData().apply {
            // An active coupon on the forever option switches both the app code and the price_id
            // to their coupon variants. The price sent is still the undiscounted mPriceData price.
            app_code = if (mPriceData?.price_id == mForeverPayId && mIsHaveUserGift > System.currentTimeMillis()) {
                "CharmSpaceCard"
            } else {
                "CharmSpace"
            }
            open_id = ConfigConsts.mUserInfo?.openid
            uuid = ConfigConsts.mUserInfo?.uuid ?: 0
            union_id = ConfigConsts.mUserInfo?.unionid
            order_no = orderID
            ip = ""
            price = mPriceData?.price ?: 0
            price_id = if (mPriceData?.price_id == mForeverPayId && mIsHaveUserGift > System.currentTimeMillis()) {
                "cad_space_plus_forever"
            } else {
                mPriceData?.price_id ?: ""
            }
            app_channel = ToolUtil.getAppChannelData(applicationContext)
            session_key = ConfigConsts.mUserInfo?.session_key
        }
        // Channel chosen by mPayFlag. In both branches a null reply shows a network toast, a
        // non-success reply does nothing, and a request error shows its message and reports it
        // with the order number.
        if (mPayFlag == 1) {
            RxRetrofit.getInstance().create(ApiService::class.java)
                .createAliPayOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer<BaseHttpBean<*>> {
                        if (it == null) {
                            ToastUtils.showShort(applicationContext, "网络异常")
                            return@Consumer
                        }
                        // On success the reply data is treated as the Alipay order string and
                        // handed to the Alipay helper together with orderID.
                        if (it.isSuccess()) {
                            //支付宝支付
                            AliPlayImp.aliPayDo(this, it.data as String, orderID)
                        }
                    },
                    ErrorConsumer Consumer@{ code, errorMsg ->
                        ToastUtils.showShort(applicationContext, errorMsg)
                        ApiDaoImp.sendFailMsg(applicationContext, "创建网络异常", orderID)
                    })
        } else {
            RxRetrofit.getInstance().create(ApiService::class.java)
                .creatOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer<BaseHttpBean<*>> {
                        if (it == null) {
                            ToastUtils.showShort(applicationContext, "网络异常")
                            return@Consumer
                        }
                        // On success the reply data is treated as WeChat pay parameters and handed
                        // over with orderID and the price_id actually sent.
                        if (it.isSuccess()) {
                            //跳转微信支付
                            WXPayEntryActivity.PayForWeixin(
                                applicationContext,
                                it.data as ResponsePayData,
                                orderID,
                                body.price_id,
                                0
                            )
                        }
                    },
                    ErrorConsumer Consumer@{ code, errorMsg ->
                        ToastUtils.showShort(applicationContext, errorMsg)
                        ApiDaoImp.sendFailMsg(applicationContext, "创建网络异常", orderID)
                    })
        }
    }

    /**
     * Builds a string of length characters drawn at random from the 62 letters and digits. Zero or
     * a negative length returns an empty string, because the do-while loop runs only when length >
     * 0.
     */
    private fun getRandomString(length: Int): String {
        val base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        val random = Random()
        val sb = StringBuffer()
        if (length > 0) {
            var i = 0
            do {
                sb.append(base[random.nextInt(base.length)])
                i++
            } while (i < length)
        }
        return sb.toString()
    }

    /**
     * 查询订单状态
     */
    fun queryOrder(order: String) {
        // Polls the payment status of order. Each reply, including a null one, or each error
        // consumes one unit of mErrorCount. An unpaid or failed reply triggers an immediate new
        // query while budget remains.
        if (ConfigConsts.mUserInfo == null) {
            ToastUtils.showShort(applicationContext, "用户登录信息失效，请重新登录")
            return
        }
        val body = RequestQueryOrderData().apply {
            app_code = "CharmSpace"
            open_id = ConfigConsts.mUserInfo?.openid
            uuid = ConfigConsts.mUserInfo?.uuid ?: 0
            union_id = ConfigConsts.mUserInfo?.unionid
            session_key = ConfigConsts.mUserInfo?.session_key
            order_no = order
        }
        RxRetrofit.getInstance().create(ApiService::class.java)
            .querytOrder(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<BaseHttpBean<*>> {
                    mErrorCount--
                    if (it == null) {
                        ToastUtils.showShort(applicationContext, "网络异常")
                        return@Consumer
                    }
                    if (it.isSuccess() && it.data != null) {
                        // A data value of 1 means paid. It marks the shared user as a member, logs
                        // the payment event, refreshes user info with isFinish true so the screen
                        // closes once the server confirms membership, and shows the experience
                        // dialog. Any other value is retried.
                        if ((it.data as Int) == 1) {
                            ConfigConsts.mUserInfo?.vip_level = 1
                            UMMobclickUtil.get()?.initUMClick(applicationContext, "active_payment")
                            getUserInfo(true)

                            PlusExperienceDialogFragment.newInstance(0, object : PlusExperienceDialogFragment.ShowDismissListen{
                                override fun onDismiss() {

                                }
                            }).show(supportFragmentManager)

                        } else {
                            if (mErrorCount > 0) {
                                queryOrder(order)
                            } else {
                                ToastUtils.showShort(applicationContext, "支付失败")
                            }
                        }
                    } else {
                        if (mErrorCount > 0) {
                            queryOrder(order)
                        } else {
                            ToastUtils.showShort(applicationContext, "支付失败")
                        }
                    }

                },
                ErrorConsumer Consumer@{ code, errorMsg ->
                    mErrorCount--
                    if (mErrorCount > 0) {
                        // Request errors retry on the same budget; when it runs out, the server's
                        // error message is shown instead of the generic failure text.
                        queryOrder(order)
                    } else {
                        ToastUtils.showShort(applicationContext, errorMsg)
                    }
                })
    }

    /**
     * 获取用户信息
     */
    private fun getUserInfo(isFinish: Boolean = false) {
        // Reloads membership from the server into the shared user object. A reply with data also
        // sets the "IsOfficePlus" preference to 1, saves the user to the database, and posts
        // RefreshUserInfo so other subscribers update. renderUserInfo then runs on every reply and
        // on errors.
        if (ConfigConsts.mUserInfo == null) {
            return
        }
        val body = RequestLoginData().apply {
            uuid = ConfigConsts.mUserInfo.uuid
            app_code = "CharmSpace"
            open_id = ConfigConsts.mUserInfo.openid
            union_id = ConfigConsts.mUserInfo.unionid
            session_key = ConfigConsts.mUserInfo.session_key
        }
        RxRetrofit.getInstance().create(ApiService::class.java)
            .getUserInfo(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<BaseHttpBean<*>> {
                    if (it != null) {
                        if (it.isSuccess()) {
                            if (it.data != null && ConfigConsts.mUserInfo != null) {
                                PreferenceManager.getInstance(applicationContext)
                                    .putInt("IsOfficePlus", 1)?.commit()
                                ConfigConsts.mUserInfo.vip_level =
                                    (it.data as ResUserInfoData).vipLevel
                                ConfigConsts.mUserInfo.vip_end_date =
                                    (it.data as ResUserInfoData).vipEndDate
                                UserInfoDaoUtil.instance(applicationContext).updateOrder(
                                    ConfigConsts.mUserInfo
                                )
                                RxBus.getDefault().post(RxBusBean("RefreshUserInfo"))
                                // Only the post-payment path passes isFinish true. The screen
                                // closes only when the refreshed vip_level is non-zero, so a
                                // server that has not yet recorded the payment leaves the page
                                // open.
                                if (isFinish && ConfigConsts.mUserInfo.vip_level != 0) {
                                    finish()
                                }
                            }
                        }
                    }
                    renderUserInfo()
                },
                ErrorConsumer Consumer@{ _, _ ->
                    renderUserInfo()
                })
    }
}
