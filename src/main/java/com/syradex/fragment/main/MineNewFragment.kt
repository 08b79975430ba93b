/*
 * Shows the "mine" tab: a pull-to-refresh screen with the user's avatar, name, ID and membership
 * state, two on/off switches kept in preferences, and entries for settings, agreements, support,
 * permissions and the app market. The LazyBaseFragment hooks set up the views (initView), restore
 * the switches and build the link text (initData), and wire every listener (initListen). The
 * refresh listener calls getInfo, which writes the server's VIP data into the shared
 * ConfigConsts.mUserInfo and the local database before calling renderUserInfo. renderUserInfo
 * reads that same shared object to pick texts and images, and the RxBus events "LoginOut" and
 * "RefreshUserInfo" also trigger it until onDestroy releases the subscription.
 */
package com.syradex.fragment.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.activity.setting.MoreSettingActivity
import com.syradex.activity.setting.PermissionSettingSimpleActivity
import com.syradex.activity.setting.PlusInfoActivity
import com.syradex.activity.setting.SuggestionActivity
import com.syradex.activity.setting.UserAgreementActivity
import com.syradex.base.BaseActivity
import com.syradex.base.LazyBaseFragment
import com.syradex.bean.RxBusBean
import com.syradex.bean.wxPay.RequestLoginData
import com.syradex.bean.wxPay.ResUserInfoData
import com.syradex.dao.ApiService
import com.syradex.fragment.tool.CallUsDialogFragment
import com.syradex.fragment.tool.GoLoginDialogFragment
import com.syradex.greendao.dao.UserInfoDaoUtil
import com.syradex.util.RxHttp.RxRetrofit
import com.syradex.util.RxHttp.listen.ErrorConsumer
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.OSUtils
import com.syradex.util.appUtil.ToastUtils
import com.syradex.util.imageLoader.ImageLoader
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date

class MineNewFragment : LazyBaseFragment() {
    private var mClickCount = 0
    private var mLastClickTime: Long = 0
    /**
     * In-memory copy of the "isOpenMusicSet" preference. initData loads it and the switch listener
     * flips it and writes it back, so the icon and the stored value stay in step.
     */
    private var openMusic = true
    /**
     * Same role as openMusic, but for the "isOpenTouchSet" preference and the touch switch.
     */
    private var openTouch = true
    override fun onResume() {
        super.onResume()
    }

    override fun setLayoutID(): Int {
        return R.layout.fragment_new_mine
    }

    /**
     * autoRefresh runs the refresh listener set in initListen, so the first load goes through
     * getInfo exactly like a manual pull-down.
     */
    override fun lazyData() {
        super.lazyData()
        val refresh =
            view?.findViewById<SmartRefreshLayout>(R.id.FragmentNewMine_Refresh)
        refresh?.autoRefresh()
    }

    /**
     * Sizes the placeholder Space to the status bar height so the content starts below it;
     * get_this() is asserted non-null here, so a host reachable through get_this is required.
     */
    override fun initView() {
        //状态栏占位
        val space = view?.findViewById<Space>(R.id.FragmentNewMine_Space)
        val params = space?.layoutParams
        if (params != null) {
            params.height = get_this()!!.getStatusBarHeight()
        }
        view?.findViewById<Space>(R.id.FragmentNewMine_Space)?.setLayoutParams(params)
        val enableLomore =
            view?.findViewById<SmartRefreshLayout>(R.id.FragmentNewMine_Refresh)
        // Only pull-down refresh is used on this screen, so load-more is turned off.
        enableLomore?.setEnableLoadMore(false)
    }

    override fun initData() {
        val IsOfficePlus =
            PreferenceManager.getInstance(getContext()).getInt(
                "ActiveDayFlag",
                0
            )
        // The rating entry is made visible only when the stored "ActiveDayFlag" is 3 or more. With
        // the default 0, or a value like 2, its visibility is left as the layout defines it.
        if (IsOfficePlus >= 3) {
            view?.findViewById<ConstraintLayout>(R.id.FragmentNewMine_Good)?.visibility =
                View.VISIBLE
        }
        // Both switches default to on when their key has never been written.
        openMusic =
            PreferenceManager.getInstance(context).getBoolean("isOpenMusicSet", true)
        openTouch =
            PreferenceManager.getInstance(context).getBoolean("isOpenTouchSet", true)
        // The switch icon is chosen from the restored flag so the screen shows the stored state
        // before any tap.
        if (openMusic) {
            val openWx = view?.findViewById<ImageView>(R.id.FragmentNewMine_MusicCheck)
            openWx?.setImageResource(R.drawable.icons_switch_on)
        } else {
            val openWx = view?.findViewById<ImageView>(R.id.FragmentNewMine_MusicCheck)
            openWx?.setImageResource(R.drawable.icons_switch_off)
        }
        if (openTouch) {
            val openWx = view?.findViewById<ImageView>(R.id.FragmentNewMine_TouchCheck)
            openWx?.setImageResource(R.drawable.icons_switch_on)
        } else {
            val openWx = view?.findViewById<ImageView>(R.id.FragmentNewMine_TouchCheck)
            openWx?.setImageResource(R.drawable.icons_switch_off)
        }
        val beiAnStr = "查询链接：https://beian.miit.gov.cn/"
        val beiAnInfo: SpannableStringBuilder = SpannableStringBuilder(beiAnStr)
        // The span starts at the URL's index inside beiAnStr and ends after the URL's length, so
        // only the address is tappable and the label before it stays plain. The index is taken
        // from the same literal, so it is always found.
        val startBeiAn = beiAnStr.indexOf("https://beian.miit.gov.cn/")
        val endBeiAn: Int = startBeiAn + "https://beian.miit.gov.cn/".length
        // ClickSpan(1) routes a tap on this range to openUrl through its type check.
        beiAnInfo.setSpan(ClickSpan(1), startBeiAn, endBeiAn, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        view?.findViewById<TextView>(R.id.Setting_BeiAnLink)?.text = beiAnInfo
        // A ClickableSpan only receives taps when the TextView has LinkMovementMethod. The
        // transparent highlight colour below removes the pressed-state background on the link.
        view?.findViewById<TextView>(R.id.Setting_BeiAnLink)?.movementMethod =
            LinkMovementMethod.getInstance()
        view?.findViewById<TextView>(R.id.Setting_BeiAnLink)?.highlightColor =
            Color.TRANSPARENT
        view?.findViewById<TextView>(R.id.Setting_BeiAnLink)?.movementMethod =
            LinkMovementMethod.getInstance()
    }

    override fun initListen() {
        val refresh =
            view?.findViewById<SmartRefreshLayout>(R.id.FragmentNewMine_Refresh)
        // Every path in getInfo (no user, response, error) calls finishRefresh, which the refresh
        // indicator needs in order to stop.
        refresh?.setOnRefreshListener {
            getInfo()
        }
        // The subscription is keyed on this fragment so onDestroy can release it. Both accepted
        // flags simply re-render from ConfigConsts.mUserInfo, and any other flag is ignored.
        // "RefreshUserInfo" is also the flag that getInfo posts after a successful fetch.
        RxBus.getDefault().doSubscribeMain(this, RxBusBean::class.java) { data ->
            if (data != null) { //退出登录
                if (data.getFlag() == "LoginOut") {
                    renderUserInfo()
                } else if (data.getFlag() == "RefreshUserInfo") {
                    renderUserInfo()
                }
            }
        } //点击头像，未登录时弹出登录
        // The tap only acts when no user is stored; a logged-in user tapping the header gets no
        // response. After a successful login, the dialog callback re-renders the header.
        get_this()?.setOnClickListener(view?.findViewById(R.id.FragmentNewMine_UserLayout)) { //判断是否登录
            if (ConfigConsts.mUserInfo == null) {
                var dialog = GoLoginDialogFragment.newInstance(object : GoLoginDialogFragment.ShowDismissListen {
                    override fun onDismiss() {
                    }

                    override fun onLoginSuccess() {
                        renderUserInfo()
                    }
                })
                // Showing the dialog with childFragmentManager ties it to this fragment rather
                // than to the activity.
                dialog.show(childFragmentManager)
            }
        } //更多设置
        get_this()?.setOnClickListener(view?.findViewById(R.id.FragmentNewMine_Setting)) {
            get_this()?.startActivity(
                MoreSettingActivity::class.java
            )
        } //开通会员
        get_this()?.setOnClickListener(view?.findViewById(R.id.FragmentNewMine_Card)) {
            get_this()?.startActivity(
                PlusInfoActivity::class.java
            )
        } //打开小程序
        setOnClickListener(view?.findViewById(R.id.FragmentNewMine_OpenWx)) {
            // A new IWXAPI is created on each tap with the app id, then a launch request for the
            // mini program is sent through it.
            val api: IWXAPI = WXAPIFactory.createWXAPI(
                getContext(),
                "YOUR_WX_APP_ID"
            )
            val req = WXLaunchMiniProgram.Req()
            req.userName = "YOUR_MINI_PROGRAM_ID" // 填小程序原始id
            req.miniprogramType = 2 // 可选打开 开发版，体验版和正式版
            api.sendReq(req)
        }
        // A tap flips the flag, swaps the icon and then saves the new value. The preference
        // therefore always matches the icon shown, and initData restores the same state later.
        setOnClickListener(view?.findViewById(R.id.FragmentNewMine_MusicCheck)) {
            if (openMusic) {
                openMusic = false
                val openWx =
                    view?.findViewById<ImageView>(R.id.FragmentNewMine_MusicCheck)
                openWx?.setImageResource(R.drawable.icons_switch_off)
            } else {
                openMusic = true
                val openWx =
                    view?.findViewById<ImageView>(R.id.FragmentNewMine_MusicCheck)
                openWx?.setImageResource(R.drawable.icons_switch_on)
            }
            // putBoolean here returns a nullable editor, hence the safe call on apply, which
            // writes asynchronously.
            val editor = PreferenceManager.getInstance(context)
                .putBoolean("isOpenMusicSet", openMusic)
            editor?.apply()
        }
        // Mirrors the music switch, using openTouch and the "isOpenTouchSet" key.
        setOnClickListener(view?.findViewById(R.id.FragmentNewMine_TouchCheck)) {
            if (openTouch) {
                openTouch = false
                val openWx =
                    view?.findViewById<ImageView>(R.id.FragmentNewMine_TouchCheck)
                openWx?.setImageResource(R.drawable.icons_switch_off)
            } else {
                openTouch = true
                val openWx =
                    view?.findViewById<ImageView>(R.id.FragmentNewMine_TouchCheck)
                openWx?.setImageResource(R.drawable.icons_switch_on)
            }
            val editor = PreferenceManager.getInstance(context)
                .putBoolean("isOpenTouchSet", openTouch)
            editor?.apply()
        } //有问必答
        setOnClickListener(view?.findViewById(R.id.FragmentNewMine_Question)) {
            get_this()?.startActivity(
                SuggestionActivity::class.java
            )
        } //隐私声明
        // The privacy, agreement, third-party sharing and SDK entries all open
        // UserAgreementActivity. They differ only in the "Title" extra, which takes one of that
        // activity's string constants.
        setOnClickListener(view?.findViewById(R.id.FragmentNewMine_Secret)) {
            val bundle = Bundle()
            bundle.putString("Title", UserAgreementActivity.userPrivateStr)
            get_this()?.startActivityAndBundle(UserAgreementActivity::class.java, bundle)
        } //用户协议
        setOnClickListener(view?.findViewById(R.id.FragmentNewMine_Agreement)) {
            val bundle = Bundle()
            bundle.putString("Title", UserAgreementActivity.userAgreementStr)
            get_this()?.startActivityAndBundle(UserAgreementActivity::class.java, bundle)
        } //第三方信息共享
        setOnClickListener(view?.findViewById(R.id.FragmentNewMine_PrivateThird)) {
            val bundle = Bundle()
            bundle.putString("Title", UserAgreementActivity.thirdPrivateStr)
            get_this()?.startActivityAndBundle(UserAgreementActivity::class.java, bundle)
        } //第三方sdk协议
        setOnClickListener(view?.findViewById(R.id.FragmentNewMine_SdkThird)) {
            val bundle = Bundle()
            bundle.putString("Title", UserAgreementActivity.thirdSDKStr)
            get_this()?.startActivityAndBundle(UserAgreementActivity::class.java, bundle)
        } //权限设置
        setOnClickListener(view?.findViewById(R.id.FragmentNewMine_PermissionSet)) {
            // When the host is a BaseActivity and showNoAgreeDialog returns true, the click ends
            // there without opening permission settings. A host of any other type skips this
            // check.
            if (activity is BaseActivity) if ((activity as BaseActivity?)!!.showNoAgreeDialog())
                return@setOnClickListener
            get_this()?.startActivity(
                PermissionSettingSimpleActivity::class.java
            )
        }
        // onOk does nothing; only onWx acts, opening the WeChat customer-service chat.
        setOnClickListener(view?.findViewById(R.id.FragmentNewMine_CallUs)) {
            var dialogFragment = CallUsDialogFragment.Instance()
            dialogFragment.setOnAskDialogListen(object : CallUsDialogFragment.AskResultDialogListener {
                override fun onOk() {
                }

                override fun onWx() {
                    val wxApi: IWXAPI = WXAPIFactory.createWXAPI(
                        context, "YOUR_WX_APP_ID"
                    )

                    // 判断版本是否支持微信客服
                    if (wxApi.getWXAppSupportAPI() >= 671090490) {
                        // This request is built and sent only when the installed WeChat reports an
                        // API level at or above the threshold checked above. Otherwise the tap
                        // ends silently.
                        val req = WXOpenCustomerServiceChat.Req()
                        req.corpId = "YOUR_CORP_ID" //企业id
                        req.url =
                            "https://work.weixin.qq.com/kfid/YOUR_KF_ID" //客服链接
                        wxApi.sendReq(req)
                    }

                }

            })
            dialogFragment.show(childFragmentManager)
        }
        //好评
        setOnClickListener(view?.findViewById(R.id.FragmentNewMine_Good)) {
            // On EMUI devices the market intent is pinned to that system's store package.
            // Elsewhere the empty string leaves the package unset, so any app that handles market
            // URIs can open it.
            if (OSUtils.isEmui()) {
                toApplicationMarket("com.huawei.appmarket")
            } else {
                toApplicationMarket("")
            }
        }
    }

    /**
     * 跳转应用市场
     *
     * @param marketPkg 应用市场包名：com.huawei.appmarket为华为应用市场
     */
    private fun toApplicationMarket(marketPkg: String) {
        // A null context yields a null package name, which the isEmpty check then turns into a
        // silent return.
        val pkg: String? = context?.getPackageName()
        try {
            if (TextUtils.isEmpty(pkg)) return
            // The URI asks a store to show the details page for this app's own package id.
            val uri: Uri = Uri.parse("market://details?id=$pkg")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // An empty marketPkg means no package restriction is set on the intent.
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // startActivity throws when no app handles the URI or the pinned store is absent. The
            // catch turns that into a short toast instead of a crash.
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort(context?.getApplicationContext(), "太难了，我没有找到应用市场！")
        }
    }

    /**
     * The intent is resolved before starting it, so a null context or a URL with no handling app
     * simply does nothing.
     */
    private fun openUrl(url: String) {
        val ctx: Context? = context
        if (ctx != null) {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (intent.resolveActivity(ctx.getPackageManager()) != null) {
                startActivity(intent)
            }
        }
    }

    /**
     * Without a stored user, the logged-out state is rendered and the refresh is stopped without
     * any network call. Otherwise the request is filled from the stored login fields plus a fixed
     * app_code.
     */
    private fun getInfo() {
        if (ConfigConsts.mUserInfo == null) {
            renderUserInfo()
            val refresh =
                view?.findViewById<SmartRefreshLayout>(R.id.FragmentNewMine_Refresh)
            refresh?.finishRefresh()
        } else {
            var data = RequestLoginData()
            data.uuid = ConfigConsts.mUserInfo.uuid
            data.app_code = "CharmSpace"
            data.open_id = ConfigConsts.mUserInfo.openid
            data.union_id = ConfigConsts.mUserInfo.unionid
            data.session_key = ConfigConsts.mUserInfo.session_key
            // The request runs on the IO scheduler, and the result is delivered on the main thread
            // because the callbacks touch views.
            RxRetrofit.getInstance().create(ApiService::class.java).getUserInfo(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    val refresh =
                        view?.findViewById<SmartRefreshLayout>(R.id.FragmentNewMine_Refresh)
                    refresh?.finishRefresh()
                    if (result != null) {
                        // mUserInfo is shared and can become null while the request is pending, so
                        // it is checked again along with success and data.
                        if (result.isSuccess && (result.data != null) && ConfigConsts.mUserInfo != null) {
                            //存储会员情况
                            val editor = PreferenceManager.getInstance(context?.getApplicationContext()).putInt(
                                "IsOfficePlus", (result.data as ResUserInfoData).vipLevel
                            )
                            // commit writes synchronously, so "IsOfficePlus" is stored before the
                            // in-memory object and the database are updated below.
                            editor?.commit()
                            // The shared user object gets the new VIP level and end date,
                            // updateOrder persists it, and the posted event lets other subscribers
                            // re-render from it.
                            ConfigConsts.mUserInfo.vip_level = (result.data as ResUserInfoData).vipLevel
                            ConfigConsts.mUserInfo.vip_end_date = (result.data as ResUserInfoData).vipEndDate
                            UserInfoDaoUtil.instance(context?.applicationContext).updateOrder(ConfigConsts.mUserInfo)
                            RxBus.getDefault().post(RxBusBean("RefreshUserInfo"))
                        }
                    }
                    // This runs for every delivered result, including unsuccessful or null ones,
                    // so the screen always reflects whatever mUserInfo holds after the response.
                    renderUserInfo()
                }, ErrorConsumer { _, _ ->
                    val refresh =
                        view?.findViewById<SmartRefreshLayout>(R.id.FragmentNewMine_Refresh)
                    // On error the refresh still stops and the cached user info is rendered, so
                    // the screen is not left mid-refresh.
                    refresh?.finishRefresh()
                    renderUserInfo()
                })
        }
    }


    //用户信息
    fun renderUserInfo() {
        try {
            // The logged-out branch resets the avatar, name and ID as well as every membership
            // view to its non-member default.
            if (ConfigConsts.mUserInfo == null) {
                view?.findViewById<RoundedImageView>(R.id.FragmentNewMine_UserHeader)?.setImageResource(
                    R.drawable.ic_default_user_icon
                )
                view?.findViewById<TextView>(R.id.FragmentNewMine_Name)?.text = "点击登录"
                view?.findViewById<TextView>(R.id.FragmentNewMine_DeviceUid)?.text = ""
                view?.findViewById<TextView>(R.id.FragmentNewMine_PlusHint)?.text =
                    "开通会员，尊享特权"
                view?.findViewById<TextView>(R.id.FragmentNewMine_LookHint)?.text = "开通会员"
                view?.findViewById<TextView>(R.id.FragmentNewMine_LookHint)?.setTextColor(
                    Color.parseColor(
                        "#CC735D"
                    )
                )
                view?.findViewById<TextView>(R.id.FragmentNewMine_LookHint)?.setBackgroundResource(
                    R.drawable.shape_cor24_white
                )
                view?.findViewById<RoundedImageView>(R.id.FragmentNewMine_UserBg)?.setImageResource(
                    R.drawable.ic_mini_vipcard_2
                )
                view?.findViewById<ImageView>(R.id.FragmentNewMine_UserVip)?.setImageResource(
                    R.drawable.ic_user_vip1
                )
            } else {
                // The avatar is loaded from the stored headimgurl through ImageLoader; the
                // nickname below falls back to an empty string when null.
                ImageLoader.getInstance(
                    context?.getApplicationContext(), true
                ).setImages(
                    view?.findViewById<ImageView>(R.id.FragmentNewMine_UserHeader),
                    ConfigConsts.mUserInfo?.headimgurl
                )
                view?.findViewById<TextView>(R.id.FragmentNewMine_Name)?.text =
                    ConfigConsts.mUserInfo?.nickname ?: ""
                view?.findViewById<TextView>(R.id.FragmentNewMine_DeviceUid)?.text =
                    "ID: " + ConfigConsts.mUserInfo?.uuid
                // Only vip_level == 1 counts as a member. Any other value, such as 0 or 2, gets
                // the same look as a non-member.
                if (ConfigConsts.mUserInfo != null && ConfigConsts.mUserInfo.vip_level == 1) {
                    view?.findViewById<ImageView>(R.id.FragmentNewMine_UserVip)?.setImageResource(
                        R.drawable.ic_user_vip2
                    )
                    view?.findViewById<TextView>(R.id.FragmentNewMine_LookHint)?.text = "查看特权"
                    view?.findViewById<TextView>(R.id.FragmentNewMine_LookHint)?.setTextColor(
                        Color.parseColor(
                            "#7D4F39"
                        )
                    )
                    view?.findViewById<TextView>(R.id.FragmentNewMine_LookHint)?.setBackgroundResource(
                        R.drawable.shape_btn_border
                    )
                    view?.findViewById<RoundedImageView>(R.id.FragmentNewMine_UserBg)?.setImageResource(
                        R.drawable.ic_mini_vipcard_1
                    ) //解析会员到期时间
                    // The end date string is turned into a long by DateUtil.getTimerShort. Because
                    // the later code passes it to Date(long), it is used as epoch milliseconds.
                    val EndDate: Long = DateUtil.getTimerShort(
                        ConfigConsts.mUserInfo?.vip_end_date
                    )
                    //判断最近三天内到期的
                    if (EndDate - DateUtil.getTodayZero() > 0) {
                        // This block runs only when the end time lies after
                        // DateUtil.getTodayZero(); for an end at or before that, PlusHint keeps
                        // whatever text it already had. days is DateUtil.getTimeDistance from now
                        // to the end.
                        val days = DateUtil.getTimeDistance(
                            Date(),
                            Date(EndDate)
                        )
                        // Cases are checked in order: 1 to 3 shows a countdown, 0 says it ends
                        // today, more than 3650 shows the permanent text, and any other value
                        // shows the end date. For example, days = 2 gives the countdown text with
                        // the single digit "2" coloured.
                        if (days >= 1 && days <= 3) {
                            val des: String = "您的会员还有${days}天就要到期咯~"
                            val desSpan: SpannableString = SpannableString(des)
                            // The fixed prefix before the count contains no digits, so indexOf
                            // lands on the count itself. The span length equals the digit count,
                            // for example 2 for 12.
                            val startIndex = des.indexOf(days.toString())
                            desSpan.setSpan(
                                ForegroundColorSpan(Color.parseColor("#EC6770")),
                                startIndex,
                                startIndex + days.toString().length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            view?.findViewById<TextView>(R.id.FragmentNewMine_PlusHint)?.text =
                                desSpan
                        } else if (days == 0) {
                            view?.findViewById<TextView>(R.id.FragmentNewMine_PlusHint)?.text =
                                "亲，您的会员今日即将到期~"
                        } else if (days > 3650) {
                            view?.findViewById<TextView>(R.id.FragmentNewMine_PlusHint)?.text =
                                "已永久解锁所有权益"
                        } else {
                            // In the fallback, the raw vip_end_date string is shown, and that
                            // substring is coloured by its index and length in des.
                            val des: String =
                                "会员服务于 " + ConfigConsts.mUserInfo?.vip_end_date + " 到期"
                            val desSpan: SpannableString = SpannableString(des)
                            val startIndex = des.indexOf(ConfigConsts.mUserInfo?.vip_end_date.toString())
                            desSpan.setSpan(
                                ForegroundColorSpan(Color.parseColor("#EC6770")),
                                startIndex,
                                startIndex + (ConfigConsts.mUserInfo?.vip_end_date?.length ?: 0),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            view?.findViewById<TextView>(R.id.FragmentNewMine_PlusHint)?.text =
                                desSpan
                        }
                    }
                } else {
                    // The non-member branch repeats the logged-out visuals for the membership
                    // views, but keeps the avatar, name and ID already set above.
                    view?.findViewById<TextView>(R.id.FragmentNewMine_PlusHint)?.text =
                        "开通会员，尊享特权"
                    view?.findViewById<TextView>(R.id.FragmentNewMine_LookHint)?.text =
                        "开通会员"
                    view?.findViewById<TextView>(R.id.FragmentNewMine_LookHint)?.setTextColor(
                        Color.parseColor(
                            "#CC735D"
                        )
                    )
                    view?.findViewById<TextView>(R.id.FragmentNewMine_LookHint)?.setBackgroundResource(
                        R.drawable.shape_cor24_white
                    )
                    view?.findViewById<RoundedImageView>(R.id.FragmentNewMine_UserBg)?.setImageResource(
                        R.drawable.ic_mini_vipcard_2
                    )
                    view?.findViewById<ImageView>(R.id.FragmentNewMine_UserVip)?.setImageResource(
                        R.drawable.ic_user_vip1
                    )
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The RxBus subscription keyed on this fragment is released before super.onDestroy, so bus
     * events stop reaching renderUserInfo once the fragment is destroyed.
     */
    override fun onDestroy() {
        RxBus.getDefault()?.unDisposable(this)
        super.onDestroy()
    }

    //超文本
    inner class ClickSpan(private val mSpanType: Int) : ClickableSpan() {
        /**
         * When a context is available, the link is drawn in the app colour without an underline;
         * otherwise the default link paint from super is kept.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            if (context != null) {
                ds.color = ContextCompat.getColor(context!!, R.color.AppColor)
                ds.isUnderlineText = false
            }
        }

        /**
         * Only span type 1 has an action, opening the filing query page through openUrl. Any other
         * type ignores taps.
         */
        override fun onClick(widget: View) {
            if (mSpanType == 1) {
                openUrl("https://beian.miit.gov.cn/")
            }
        }

    }


}
