/*
 * Drives sign-in, purchase, log-out, account deletion and the settings pages through real
 * activities and fragments, against a ServerStandIn started before each test. setUp points the
 * shared DaoManager at this test's database, clears the signed-in user and subscribes to RxBus.
 * From then on, every posted RxBusBean flag is appended to events. Tests wait on those flags, or
 * on the server's recorded calls and reports, to know that background work has finished.
 * wechatAnswers delivers WeChat's replies as SDK-built Intents to the entry activities. click
 * clears the app's double-tap guard before each tap, and waitFor alternates running the main
 * looper with real sleeps until a condition holds or 10 s pass.
 */
package com.syradex.account

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.database.sqlite.SQLiteOpenHelper
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.activity.setting.LogOutUserActivity
import com.syradex.activity.setting.MoreSettingActivity
import com.syradex.activity.setting.PermissionSettingSimpleActivity
import com.syradex.activity.setting.PlusInfoActivity
import com.syradex.activity.setting.RoomHelpActivity
import com.syradex.activity.setting.SuggestionActivity
import com.syradex.activity.setting.UserAgreementActivity
import com.syradex.base.BaseActivity
import com.syradex.base.BaseTimeClick
import com.syradex.bean.RxBusBean
import com.syradex.bean.AntiAddictionData
import com.syradex.bean.appUse.AppFlowsData
import com.syradex.bean.appUse.SlotTimeData
import com.syradex.bean.wxPay.RequestLoginData
import com.syradex.dao.ApiService
import com.syradex.fragment.main.MineNewFragment
import com.syradex.fragment.tool.GoPayDialogFragment
import com.syradex.freshDaoManager
import com.syradex.row
import com.syradex.tap
import com.syradex.greendao.dao.AntiAddictionDataDaoUtil
import com.syradex.greendao.dao.AppInfoDaoUtil
import com.syradex.greendao.dao.SlotTimeDataDaoUtil
import com.syradex.greendao.dao.UserInfoDaoUtil
import com.syradex.greendao.util.DaoManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.syradex.standin.ServerStandIn
import com.syradex.util.RxHttp.RxRetrofit
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.wxapi.WXEntryActivity
import com.syradex.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** J18-J21 through the pages, against the loopback server stand-in; WeChat's answers are played as its app sends them. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    /**
     * This is a getter, so it reads the application on each use and always refers to the current
     * test's application.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Assigned in setUp; the purchase test asks it for the reports, price id and call list
     * recorded per order.
     */
    private lateinit var server: ServerStandIn
    /**
     * The flag of every RxBusBean posted during the test, in order of posting.
     */
    private val events = mutableListOf<String>()

    @Before
    fun setUp() {
        server = ServerStandIn.start()
        // A user left over from an earlier test would make the Mine tab start out signed in.
        ConfigConsts.mUserInfo = null
        // A fresh app data dir per test: the shared manager reopens the database.
        (DaoManager::class.java.getDeclaredField("mHelper").apply { isAccessible = true }.get(DaoManager.getInstance()) as? SQLiteOpenHelper)?.close()
        freshDaoManager(app)
        // The subscription is keyed on this instance, which lets tearDown remove exactly this
        // test's subscriber.
        RxBus.getDefault().doSubscribeMain(this, RxBusBean::class.java) { events.add(it.flag) }
    }

    @After
    fun tearDown() {
        // Without this, subscribers from earlier test instances would keep collecting events.
        RxBus.getDefault().unDisposable(this)
        ConfigConsts.mUserInfo = null
    }

    @Test
    fun j18_loginFromTheMineTabAsksAgreementThenWeChatsCodeSignsInANonVipUser() {
        val mine = mineTab()
        val name = mine.requireView().findViewById<TextView>(R.id.FragmentNewMine_Name)
        // Before sign-in, the name label shows the sign-in prompt.
        assertEquals("点击登录", name.text)
        click(mine.requireView().findViewById(R.id.FragmentNewMine_UserLayout))
        val login = dialog(mine.childFragmentManager, "GoLoginDialogFragment")
        // The agreement box is unticked, so the sign-in button first opens the agreement dialog
        // inside the login dialog's own fragment manager.
        click(login.requireView().findViewById(R.id.LoginDialog_SignInBtn)) // box not ticked: asks first
        click(dialog(login.childFragmentManager, "CallUsAgreeDialogFragment").requireView().findViewById(R.id.CallUsDialog_Ok))
        // No WeChat app is installed, so the launch fails with a toast. Sign-in only goes on once
        // wechatAnswers delivers the code.
        assertEquals("微信调起失败", ShadowToast.getTextOfLatestToast()) // no WeChat app on this machine

        wechatAnswers(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "code-of-a" }, WXEntryActivity::class.java)
        waitFor("LoginIn") { "LoginIn" in events }
        val user = ConfigConsts.mUserInfo
        assertEquals(0, user.vip_level)
        // Exactly one user row is stored, and it belongs to the user the server signed in.
        assertEquals(listOf(user.uuid), UserInfoDaoUtil.instance(app).queryAllOrder().map { it.uuid })
        assertEquals(user.nickname, name.text)
        // A successful LoginIn dismisses the login dialog.
        assertNull(mine.childFragmentManager.findFragmentByTag("GoLoginDialogFragment"))

        // autoRefresh runs the page's refresh listener as a pull would. The user info is fetched
        // again and RefreshUserInfo is posted, with the level still 0.
        mine.requireView().findViewById<SmartRefreshLayout>(R.id.FragmentNewMine_Refresh).autoRefresh() // pull: getUserInfo
        waitFor("RefreshUserInfo") { "RefreshUserInfo" in events }
        assertEquals(0, ConfigConsts.mUserInfo.vip_level)
    }

    @Test
    fun j19_purchasesStayUnpaidAndFileTheirFailure() {
        // Signs in straight through the API, skipping the login sheet already covered by j18.
        signIn("code-of-b")
        val page = Robolectric.buildActivity(PlusInfoActivity::class.java).setup().get()
        // The price list loads in the background; the title changes only once it has arrived.
        waitFor("price list") { page.findViewById<TextView>(R.id.PlusInfo_ItemTitle).text == "永久会员" }
        assertEquals(3, page.findViewById<RecyclerView>(R.id.PlusInfo_PriceRv).adapter!!.itemCount)

        // The pay sheet with Alipay: the payment answers unpaid, the failure goes to the server.
        val sheet = GoPayDialogFragment.newInstance(object : GoPayDialogFragment.ShowDismissListen {
            // Any call reporting payment success fails the test.
            override fun paySuccess() = fail("paid")
        })
        sheet.show(page.supportFragmentManager)
        waitFor("sheet prices") { sheet.view?.findViewById<TextView>(R.id.PayDialog_PayTitle)?.text == "¥198" }
        click(sheet.requireView().findViewById(R.id.PayDialog_PayAliPlay))
        click(sheet.requireView().findViewById(R.id.PayDialog_PayBtn))
        // The sheet's other payment button answers unpaid. The sheet then files one failure report
        // under its orderID, compared verbatim next.
        waitFor("Alipay failure filed") { server.reports(sheet.orderID).isNotEmpty() }
        assertEquals(listOf("6002失败:"), server.reports(sheet.orderID))
        sheet.dismiss()

        // The page with WeChat, for a level picked from the list instead of the preselected permanent
        // one: WeChat cannot start here, so the order's failure is filed too.
        val prices = page.findViewById<RecyclerView>(R.id.PlusInfo_PriceRv)
        // Scrolling first and then taking the row keeps row 1 laid out on screen for the tap.
        prices.scrollToPosition(1)
        click(row(prices, 1))
        // Picking row 1 replaces the preselected price in the page's pay label.
        assertEquals("¥45", page.findViewById<TextView>(R.id.PlusInfo_PayTitle).text)
        click(page.findViewById(R.id.PlusInfo_PayWeChat))
        click(page.findViewById(R.id.PlusInfo_PlusBtn))
        waitFor("WeChat failure filed") { server.reports(page.orderID).isNotEmpty() }
        // The failed order is recorded against the price id of the row picked.
        assertEquals("plus_quarter", server.priceId(page.orderID))

        // Even when WeChat's app answers paid, the order query says unpaid: VIP stays off.
        wechatAnswers(PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK; prepayId = "p" }, WXPayEntryActivity::class.java)
        // After the paid answer, the page shows LoadingDialog while it checks the order.
        val loading = dialog(page.supportFragmentManager, "LoadingDialog")
        // Advances the main looper's clock 7 s, so delayed posts up to then run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        // Calls are counted from here, so only the order queries set off by the next steps are
        // seen.
        val mark = server.calls().size
        click(loading.requireView().findViewById(R.id.dialog_loading_title))
        // Three /api/orderQuery calls after the mark, ending in the payment-failed toast, show
        // that the page stopped asking.
        waitFor("three order queries") {
            server.calls().drop(mark).count { it == "/api/orderQuery" } == 3 && ShadowToast.getTextOfLatestToast() == "支付失败"
        }
        assertEquals(0, ConfigConsts.mUserInfo.vip_level)
        assertEquals(0, PreferenceManager.getInstance(app).getInt("IsOfficePlus", 0))
    }

    @Test
    fun j20_logOutKeepsTheDataDeletingTheAccountClearsIt() {
        signIn("code-of-c")
        // One row is placed in each of three tables, so the test can tell what log-out keeps from
        // what deletion clears.
        AppInfoDaoUtil.instance(app).insertBean(AppFlowsData())
        AntiAddictionDataDaoUtil.instance(app).insertBean(AntiAddictionData())
        DaoManager.getInstance().daoSession.slotTimeDataDao.insert(SlotTimeData())

        val mine = mineTab()
        click(mine.requireView().findViewById(R.id.FragmentNewMine_Setting))
        // The settings activity is built from the very Intent the Mine tab started, so it sees the
        // same extras.
        val settings = Robolectric.buildActivity(MoreSettingActivity::class.java, nextStarted(mine.requireActivity())).setup()
        click(settings.get().findViewById(R.id.MoreSetting_Out))
        waitFor("LoginOut") { "LoginOut" in events }
        assertTrue(settings.get().isFinishing)
        assertNull(ConfigConsts.mUserInfo)
        assertEquals("点击登录", mine.requireView().findViewById<TextView>(R.id.FragmentNewMine_Name).text)
        assertTrue(UserInfoDaoUtil.instance(app).queryAllOrder().isEmpty())
        // Log-out removes the user row but keeps the app-use row.
        assertEquals(1, AppInfoDaoUtil.instance(app).queryAllOrder().size)

        // Emptied so that the wait below can only match the LoginOut posted by deletion.
        events.clear()
        // The session is kept to ask the server about the deleted account afterwards.
        val session = signIn("code-of-c")
        val page = Robolectric.buildActivity(LogOutUserActivity::class.java).setup().get()
        click(page.findViewById(R.id.LogOut_Btn))
        click(dialog(page.supportFragmentManager, "AskDialogFragment").requireView().findViewById(R.id.Ask_Dialog_Ok))
        waitFor("LoginOut after delete") { "LoginOut" in events }
        assertTrue(page.isFinishing)
        assertNull(ConfigConsts.mUserInfo)
        assertTrue(UserInfoDaoUtil.instance(app).queryAllOrder().isEmpty())
        assertTrue(AppInfoDaoUtil.instance(app).queryAllOrder().isEmpty())
        assertTrue(AntiAddictionDataDaoUtil.instance(app).queryAllOrder().isEmpty())
        // Deletion clears all four tables, unlike log-out.
        assertTrue(SlotTimeDataDaoUtil.instance(app).queryAllOrder().isEmpty())
        // The server no longer knows the account.
        assertEquals(403, runCatching { api().getUserInfo(session).blockingFirst() }
            .exceptionOrNull().let { (it as retrofit2.HttpException).code() })
    }

    @Test
    fun j21_settingsPagesDoWhatTheyShow() {
        val more = Robolectric.buildActivity(MoreSettingActivity::class.java).setup().get()
        // Four taps on the bottom area reveal the hidden hint text.
        repeat(4) { tap(more.findViewById(R.id.MoreSetting_BottomView)) }
        assertEquals(View.VISIBLE, more.findViewById<TextView>(R.id.MoreSetting_HintText).visibility)
        // With no user signed in, the log-out row only shows a toast.
        click(more.findViewById(R.id.MoreSetting_Out))
        assertEquals("您还未登录", ShadowToast.getTextOfLatestToast())

        ShadowEnvironment.addExternalDir("sdcard") // the storage row reads the device's external storage
        val perms = Robolectric.buildActivity(PermissionSettingSimpleActivity::class.java).setup().get()
        // Ticking the first box stores PermissionReadWhite and posts GetPhonePermission on the
        // bus.
        click(perms.findViewById(R.id.Setting_Per01Box))
        assertTrue(PreferenceManager.getInstance(app).getBoolean("PermissionReadWhite", false))
        assertTrue("GetPhonePermission" in events)
        click(perms.findViewById(R.id.Setting_Per02))
        // Each permission row opens the matching system settings screen, read back from the Intent
        // the page started.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextStarted(perms).action)
        click(perms.findViewById(R.id.Setting_Per05))
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted(perms).action)

        val suggestion = Robolectric.buildActivity(SuggestionActivity::class.java).setup().get()
        click(suggestion.findViewById(R.id.Suggestion_EditOkImg))
        assertEquals("请填写联系方式", ShadowToast.getTextOfLatestToast())
        suggestion.findViewById<EditText>(R.id.Suggestion_Phone).setText("13800000000")
        suggestion.findViewById<EditText>(R.id.Suggestion_Content).setText("more colours")
        Thread.sleep(1000) // the page takes one tap a second
        click(suggestion.findViewById(R.id.Suggestion_EditOkImg))
        // The page finishes only after the suggestion has been sent.
        waitFor("suggestion sent") { suggestion.isFinishing }

        // Merely opening the help page sets RoomRemindNewFlag.
        Robolectric.buildActivity(RoomHelpActivity::class.java).setup()
        assertTrue(PreferenceManager.getInstance(app).getBoolean("RoomRemindNewFlag", false))

        // The Mine tab's privacy row opens the agreement page (resolved from the manifest) on its address.
        shadowOf(app).checkActivities(true)
        val mine = mineTab()
        click(mine.requireView().findViewById(R.id.FragmentNewMine_Secret))
        val page = Robolectric.buildActivity(UserAgreementActivity::class.java, nextStarted(mine.requireActivity())).setup().get()
        assertEquals("https://video.app.example/privacy/app_privacy_new.html",
            shadowOf(page.findViewById<WebView>(R.id.User_WebView)).lastLoadedUrl)
    }

    /**
     * Builds the Retrofit service from the app's own RxRetrofit singleton, so calls go where the
     * app's calls go.
     */
    private fun api() = RxRetrofit.getInstance().create(ApiService::class.java)

    /** Signs in as the login sheet does (WeChat's code to sendWxCode), storing the user; gives its session. */
    private fun signIn(code: String): RequestLoginData {
        // blockingFirst waits on the test thread for the server's answer to the login request.
        val user = api().Login(RequestLoginData().apply { app_code = "CharmSpace"; this.code = code }).blockingFirst().data
        ConfigConsts.mUserInfo = user
        // Old rows are deleted before the insert, so exactly one user row remains.
        UserInfoDaoUtil.instance(app).deleteAllTo().insertBean(user)
        // Carries the signed-in user's uuid, openid and session_key; j20 replays it after
        // deletion.
        return RequestLoginData().apply { uuid = user.uuid; app_code = "CharmSpace"; open_id = user.openid; session_key = user.session_key }
    }

    /** Plays the WeChat app: its answer reaches the entry activity as an Intent built by the SDK. */
    private fun wechatAnswers(resp: BaseResp, entry: Class<out Activity>) {
        // toBundle writes the response's fields; the token entry is added beside them.
        val bundle = Bundle().also { resp.toBundle(it) }
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
        // The SDK sends the bundle to the named entry class in this package, as the WeChat app's
        // reply would arrive.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = entry.name
            this.bundle = bundle
            content = "weixin://sendresp?appid=" + WXEntryActivity.APP_ID
        })
        // Builds the entry activity from the Intent just started, so its onCreate handles the
        // response.
        Robolectric.buildActivity(entry, shadowOf(app).nextStartedActivity).setup()
        idle()
    }

    /**
     * commitNow attaches the fragment at once, so its view exists when this returns.
     */
    private fun mineTab() = MineNewFragment().also {
        Robolectric.buildActivity(MineTabHost::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
    }

    /**
     * Each call takes the next started Intent off the activity's queue, and gives null when none
     * is left.
     */
    private fun nextStarted(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    private fun dialog(manager: FragmentManager, tag: String): DialogFragment {
        // Runs posted work first, so a dialog shown from a post has been committed. A missing tag
        // makes the cast throw.
        idle()
        return manager.findFragmentByTag(tag) as DialogFragment
    }

    /** A tap, past the app's double-tap guard. */
    private fun click(view: View) {
        // The guard's static timestamp is set to 0, so this tap counts as long after the previous
        // one.
        BaseTimeClick::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        tap(view)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(what: String, done: () -> Boolean) {
        // A 10 s wall-clock limit, since the background threads run on real time.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            // idleFor runs main-thread posts due within the next 10 ms of looper time. The sleep
            // then gives background threads real time to finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }
}

/**
 * Holds the Mine tab as MainActivity's pager does; MainActivity itself is not started here, as its
 * Home tab asks hosts off this machine for its offers.
 */
class MineTabHost : BaseActivity() {
    /**
     * Reuses the settings layout only as a window; the fragment is added to android.R.id.content,
     * and the empty hooks below add no behaviour of their own.
     */
    override fun setContentViewID() = R.layout.activity_more_setting
    override fun initView() {}
    override fun initData() {}
    override fun initListen() {}
}
