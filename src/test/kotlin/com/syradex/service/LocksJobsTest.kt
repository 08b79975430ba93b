package com.syradex.service

import android.app.AppOpsManager
import android.app.Application
import android.app.NotificationManager
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.chad.library.adapter.base.BaseQuickAdapter
import com.syradex.ConfigConsts
import com.syradex.activity.anti.SelectAppActivity
import com.syradex.activity.anti.AntiTimeShowActivity
import com.syradex.fragment.anti.AntiAddictionAppFragment
import com.syradex.fragment.anti_app.AntiDisableAppFragment
import com.syradex.fragment.anti_app.AntiLimitAppFragment
import com.syradex.fragment.anti_app.AntiNormalAppFragment
import com.syradex.fragment.anti_app.AntiWaitAppFragment
import com.syradex.fragment.anti_app.AntiWhiteAppFragment
import com.syradex.freshDaoManager
import com.syradex.row
import com.syradex.installed
import com.syradex.greendao.dao.SlotTimeDataDaoUtil
import com.syradex.IRegisterAidlInterface
import com.syradex.IServiceListener
import com.syradex.R
import com.syradex.base.BaseTimeClick
import com.syradex.bean.AntiAddictionData
import com.syradex.bean.AntiTimeSlotData
import com.syradex.bean.anti.WhiteAppInfoData
import com.syradex.bean.appUse.SlotTimeData
import com.syradex.bean.wxPay.RequestLoginData
import com.syradex.bean.wxPay.ResponseLoginData
import com.syradex.dao.ApiService
import com.syradex.dao.IAntiAppType
import com.syradex.fragment.home.KeepDoFragment
import com.syradex.fragment.home.QuitPlayFragment
import com.syradex.greendao.dao.AntiAddictionDataDaoUtil
import com.syradex.greendao.dao.FKeepDoInfoDaoUtil
import com.syradex.greendao.dao.FQuitPlayDoInfoDaoUtil
import com.syradex.greendao.util.DaoManager
import com.syradex.receiver.SystemActionReceiver
import com.syradex.standin.ServerStandIn
import com.syradex.util.AppUseInfoUtil.GuideAppUseTime
import com.syradex.util.RxHttp.RxRetrofit
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.DateUtil
import com.syradex.view.floatDesktop.Anti.AppAntisFloatView
import com.syradex.view.floatDesktop.Anti.AppAntisTimeFloatView
import com.syradex.view.floatDesktop.Anti.PhoneAntisFloatView
import com.syradex.view.floatDesktop.Pwd.GuidePwdFloatView
import com.syradex.view.keepFloat.KeepDoClockFloatView
import com.syradex.view.keepFloat.KeepDoFloatView
import com.syradex.view.keepFloat.KeepQuitFloatView
import com.syradex.view.keepFloat.KeepTimeFloatView
import com.syradex.view.keepFloat.KeepWhiteAppFloatView
import com.syradex.view.quitPlayFloat.QuitPlayDoAppFloatView
import com.syradex.view.quitPlayFloat.QuitPlayFloatView
import com.syradex.view.quitPlayFloat.QuitPlayTimeFloatView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowSystem
import java.time.Duration

/** The guard service's tick (J22); the keep-do, quit-play and app-limit jobs run through the same service. */
@RunWith(RobolectricTestRunner::class)
class LocksJobsTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var service: ServiceController<GuardService>

    @Before
    fun setUp() {
        // Statics outlive a test: the database manager, the overlays' singletons and the last
        // foreground app.
        freshDaoManager(app)
        closeOverlays()
        for (name in listOf("sForegroundPkg", "sLastQueryEnd")) {
            GuideAppUseTime::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, if (name == "sLastQueryEnd") 0L else null)
        }
        ConfigConsts.isKeepDoIng = false
        ConfigConsts.KeepDoIngType = 0
        ConfigConsts.isQuitPlayDoIng = false
        ConfigConsts.isFocusIng = false
        ConfigConsts.isUnLock = false
        ConfigConsts.mUserInfo = null
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        service = Robolectric.buildService(GuardService::class.java).create()
        // The overlays bind the running service for its ticks.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, GuardService::class.java), service.get().onBind(Intent()))
    }

    @After
    fun tearDown() {
        closeOverlays()
        service.destroy()
        ConfigConsts.mUserInfo = null
    }

    /** The overlays keep static instances and RxBus subscriptions beyond a test. */
    private fun closeOverlays() {
        for (c in listOf(KeepDoFloatView::class.java, KeepDoClockFloatView::class.java, KeepTimeFloatView::class.java,
            KeepQuitFloatView::class.java, KeepWhiteAppFloatView::class.java, QuitPlayFloatView::class.java,
            QuitPlayTimeFloatView::class.java, QuitPlayDoAppFloatView::class.java, AppAntisFloatView::class.java,
            AppAntisTimeFloatView::class.java, PhoneAntisFloatView::class.java)) {
            c.getField("mAppFloatView").get(null)?.let { v -> runCatching { v.javaClass.getMethod("dismiss").invoke(v) } }
            c.getField("mAppFloatView").set(null, null)
        }
    }

    /** Whole seconds keep the test's steps in phase with the service's tick and the overlays' timers. */
    private fun tick(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** The device brings pkg to the front, as its usage events tell (at the app's time, if given). */
    private fun front(pkg: String, at: Long = System.currentTimeMillis()) {
        shadowOf(app.getSystemService(UsageStatsManager::class.java))
            .addEvent(pkg, at, UsageEvents.Event.MOVE_TO_FOREGROUND)
        Thread.sleep(2)
    }

    private fun phoneLimit(maxUseSeconds: Int, vararg slots: AntiTimeSlotData) =
        DaoManager.getInstance().daoSession.insert(SlotTimeData(DateUtil.getTodayWeekInt(), maxUseSeconds, slots.toList()))

    /** A tap as a person makes it: BaseTimeClick drops taps closer than 500 ms (of the real clock). */
    private fun tap(view: View) {
        BaseTimeClick::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.set(null, 0L)
        com.syradex.tap(view)
        tick(0)
    }

    /** The overlay says it shows and its view is attached to a window (the WindowManager took it). */
    private fun showing(overlay: Any?) = overlay != null && overlay.javaClass.getMethod("isShowing").invoke(overlay) as Boolean &&
        decor<View>(overlay, View.NO_ID).isAttachedToWindow

    private fun vip() {
        ConfigConsts.mUserInfo = ResponseLoginData().apply { vip_level = 1 }
    }

    private fun saveApps(key: String, vararg pkgs: String) {
        PreferenceManager.getInstance(app).putString(key, Gson().toJson(pkgs.map { WhiteAppInfoData(it, it) })).commit()
    }

    private fun <T : View> decor(floatView: Any, id: Int): T {
        var c: Class<*>? = floatView.javaClass
        while (c!!.declaredFields.none { it.name == "mDecor" }) c = c.superclass
        val decor = c.getDeclaredField("mDecor").apply { isAccessible = true }.get(floatView) as View
        return if (id == View.NO_ID) decor as T else decor.findViewById(id)
    }

    private fun host() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun j22_boundServiceSendsEachListenerTheTimeEverySecond() {
        val stamps = ArrayList<Long>()
        var clock = ""
        IRegisterAidlInterface.Stub.asInterface(service.get().onBind(Intent())).registerCallback(object : IServiceListener.Stub() {
            override fun getTimestamp(timestamp: Long) {
                stamps += timestamp
            }

            override fun getTimeCounting(hour: Int, min: Int, seconds: Int) {
                clock = "%02d:%02d:%02d".format(hour, min, seconds)
            }
        })
        // The service ticked once on create; each further second sends one more.
        tick(3)
        assertEquals(3, stamps.size)
        val last = java.util.Calendar.getInstance().apply { timeInMillis = stamps.last() }
        assertEquals("%02d:%02d".format(last.get(java.util.Calendar.HOUR_OF_DAY), last.get(java.util.Calendar.MINUTE)), clock.take(5))
        // It runs in the foreground under its notification, item_notify_user, whose close button sends the close broadcast.
        assertEquals(3001, shadowOf(service.get()).lastForegroundNotificationId)
        val notice = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(3001)
        assertTrue(notice.contentView.apply(app, null).findViewById<View>(R.id.iv_close_notify).performClick())
        assertEquals(SystemActionReceiver.closeNotifyFlag, shadowOf(app).broadcastIntents.last().action)
    }

    @Test
    fun j14_keepDoLocksOpensWhiteAppsComesBackAndQuits() {
        vip()
        installed(app, "com.white.app")
        val host = host()
        // Home opens the dialog as HomeFragment.openKeepDo does.
        val dialog = KeepDoFragment.newInstance(object : KeepDoFragment.onResultDataListen {
            override fun onBegin() {}
            override fun onCancel() {}
        })
        dialog.show(host.supportFragmentManager)
        tick(0)
        // The white list's add tile opens SelectAppActivity (the app-list permission granted); the
        // app picked there joins the list.
        PreferenceManager.getInstance(app).putBoolean("PermissionReadWhite", true).commit()
        val whiteList = dialog.requireView().findViewById<RecyclerView>(R.id.KeepDo_WhiteAppRv)
        settle { whiteList.adapter!!.itemCount == 1 }
        tap(row(whiteList, 0))
        val open = shadowOf(host).nextStartedActivity
        val select = Robolectric.buildActivity(SelectAppActivity::class.java, open).setup().get()
        val apps = select.findViewById<RecyclerView>(R.id.SelectApp_RV)
        settle { apps.adapter!!.itemCount == 1 }
        tap(row(apps, 0))
        // Search shows the search list in place of the picking list; cancel brings it back.
        tap(select.findViewById(R.id.SelectApp_EditIcon))
        assertTrue(select.findViewById<View>(R.id.SelectApp_SearchRV).isShown)
        assertFalse(apps.isShown)
        tap(select.findViewById(R.id.SelectApp_SearchCancel))
        assertTrue(apps.isShown)
        tap(select.findViewById(R.id.SelectApp_ReturnImg))
        shadowOf(host).receiveResult(open, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        settle { whiteList.adapter!!.itemCount == 2 }
        tap(dialog.requireView().findViewById(R.id.KeepDo_Ok))
        assertTrue(ConfigConsts.isKeepDoIng)
        val row = FKeepDoInfoDaoUtil.instance(app).queryOrderById(PreferenceManager.getInstance(app).getLong("KeepDoingId", 0))
        assertEquals(0, row.keepType)
        val lock = KeepDoFloatView.mAppFloatView
        assertTrue(showing(lock))
        assertTrue(ConfigConsts.keepWhitePkgs.contains("com.white.app"))

        // From the lock's call button, the white list opens its app; a small timer replaces the lock.
        tap(decor(lock, R.id.FloatKeepDo_Call))
        val list = KeepWhiteAppFloatView.mAppFloatView
        tap(row(decor(list, R.id.PhoneWhiteApp_Rv), 0))
        front("com.white.app")
        assertEquals("com.white.app", shadowOf(app).nextStartedActivity.component!!.packageName)
        assertFalse(showing(lock))
        assertTrue(showing(KeepTimeFloatView.mAppFloatView))
        tick(3)
        assertFalse(showing(KeepDoFloatView.mAppFloatView))

        // Another app in front: the second tick puts the lock back.
        front("com.other.app")
        tick(1)
        assertFalse(showing(KeepDoFloatView.mAppFloatView))
        tick(1)
        val again = KeepDoFloatView.mAppFloatView
        assertTrue(showing(again))
        assertFalse(showing(KeepTimeFloatView.mAppFloatView))

        // Quitting with a reason ends the session and stores the row's end.
        tap(decor(again, R.id.FloatKeepDo_UnLock))
        tap(decor(KeepQuitFloatView.mAppFloatView, R.id.FloatKeepQuit_Ok))
        assertFalse(ConfigConsts.isKeepDoIng)
        assertFalse(showing(again))
        assertEquals(1, FKeepDoInfoDaoUtil.instance(app).queryOrderById(row.l_id).state)
        tick(3)
        assertFalse(showing(KeepDoFloatView.mAppFloatView))

        // The clock style starts its own lock.
        val clock = KeepDoFragment.newInstance(object : KeepDoFragment.onResultDataListen {
            override fun onBegin() {}
            override fun onCancel() {}
        })
        clock.show(host.supportFragmentManager)
        tick(0)
        tap(clock.requireView().findViewById(R.id.KeepDo_ClockType))
        tap(clock.requireView().findViewById(R.id.KeepDo_Ok))
        assertTrue(showing(KeepDoClockFloatView.mAppFloatView))
        assertEquals(1, ConfigConsts.KeepDoIngType)
        // Below its clock, the lock's unlock button shows inside the window and opens the quit page.
        tap(decor(KeepDoClockFloatView.mAppFloatView!!, R.id.FloatKeepDoClock_UnLock))
        assertTrue(showing(KeepQuitFloatView.mAppFloatView))
    }

    @Test
    fun j15_quitPlaySendsAListedAppHomeAfterFiveSeconds() {
        vip()
        saveApps("QuitPlayWhiteApp", "com.game.app")
        val host = host()
        val dialog = QuitPlayFragment.newInstance(object : QuitPlayFragment.onResultDataListen {
            override fun onBegin() {}
            override fun onCancel() {}
        })
        dialog.show(host.supportFragmentManager)
        // The dialog lists the app (and the add tile).
        settle { dialog.requireView().findViewById<RecyclerView>(R.id.QuitPlay_WhiteAppRv).adapter!!.itemCount == 2 }
        tap(dialog.requireView().findViewById(R.id.QuitPlay_Ok))
        assertTrue(ConfigConsts.isQuitPlayDoIng)
        val id = PreferenceManager.getInstance(app).getLong("QuitPlayDoingId", 0)
        assertEquals(0, FQuitPlayDoInfoDaoUtil.instance(app).queryOrderById(id).state)
        assertTrue(showing(QuitPlayTimeFloatView.mAppFloatView))

        front("com.game.app")
        tick(1)
        val screen = QuitPlayFloatView.mAppFloatView
        assertTrue(showing(screen))
        tick(4)
        assertTrue(decor<TextView>(screen, R.id.FloatQuitPlay_Time).text.matches(Regex("\\([01]s\\)")))
        assertTrue(showing(screen))
        tick(1)
        assertFalse(showing(screen))
        assertTrue(shadowOf(app).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))

        // The list is edited from the timer overlay: a removed app is let alone.
        front("com.android.launcher")
        tap(decor(QuitPlayTimeFloatView.mAppFloatView, R.id.FloatQuitPlayTime_AppIcon))
        val edit = QuitPlayDoAppFloatView.mAppFloatView
        tap(decor(edit, R.id.FloatAppQuit_Edit))
        tap(row(decor(edit, R.id.FloatAppQuit_Rv), 0).findViewById(R.id.ItemAppQuit_Del))
        assertFalse(ConfigConsts.QuitPlayPkgs.contains("com.game.app"))
        front("com.game.app")
        tick(2)
        assertFalse(showing(QuitPlayFloatView.mAppFloatView))

        // The timer overlay's stop ends the mode and closes the row.
        tap(decor(QuitPlayTimeFloatView.mAppFloatView, R.id.FloatQuitPlayTime_StopIcon))
        assertFalse(ConfigConsts.isQuitPlayDoIng)
        assertEquals(1, FQuitPlayDoInfoDaoUtil.instance(app).queryOrderById(id).state)
    }

    private fun limit(pkg: String, type: Int, planMs: Long = 0, week: String = "1,1,1,1,1,1,1", slots: List<AntiTimeSlotData>? = null) =
        AntiAddictionDataDaoUtil.instance(app).insertBean(AntiAddictionData(null, pkg, pkg, type, planMs, week, slots))

    @Test
    fun j16_limitedDisabledUsedUpAndLockedAppsGetTheirOverlays() {
        val now = System.currentTimeMillis()
        limit("com.limited.app", IAntiAppType.Flag.antiLimitApp, 5 * 60_000L)
        limit("com.disabled.app", IAntiAppType.Flag.antiDisableApp)
        limit("com.usedup.app", IAntiAppType.Flag.antiLimitApp, 1)
        shadowOf(app.getSystemService(UsageStatsManager::class.java))
            .addEvent("com.usedup.app", maxOf(DateUtil.getTodayZero(), now - 60_000), UsageEvents.Event.MOVE_TO_FOREGROUND)

        front("com.limited.app")
        tick(1)
        assertTrue(showing(AppAntisTimeFloatView.mAppFloatView))

        front("com.disabled.app")
        tick(1)
        assertFalse(showing(AppAntisTimeFloatView.mAppFloatView))
        val blocked = AppAntisFloatView.mAppFloatView
        assertTrue(showing(blocked))
        assertEquals(R.drawable.ic_anti_float_outside, shadowOf(decor<ImageView>(blocked, R.id.FloatAnti_Icon).drawable).createdFromResId)
        tick(5) // counts down and goes home
        assertFalse(showing(blocked))
        assertTrue(shadowOf(app).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))

        front("com.usedup.app")
        tick(1)
        assertTrue(showing(blocked))
        assertEquals(R.drawable.ic_anti_float_more_time, shadowOf(decor<ImageView>(blocked, R.id.FloatAnti_Icon).drawable).createdFromResId)

        // Unlock asks the parent password, which the family's server (the stand-in, signed in) checks.
        signInWithParentPassword("135790")
        tap(decor(blocked, R.id.FloatAnti_UnLock))
        val pwd = GuidePwdFloatView.mAppFloatView
        fun type(digits: String) = type(pwd, digits)
        val hint = decor<TextView>(pwd, R.id.PwdVerify_ErrorHint)
        type("111111")
        settle("refused") { hint.text == "密码错误" }
        assertEquals(1, PreferenceManager.getInstance(app).getInt("keyErrorCount", 0))
        type("135790")
        settle("accepted") { !showing(pwd) }
        assertTrue(ConfigConsts.isUnLock) // unlocked for now: the blocked screen is gone
        assertFalse(showing(blocked))

        // The parent's phone lock for today (no use at all) covers any app.
        phoneLimit(0)
        front("com.other.app")
        tick(1)
        assertTrue(showing(PhoneAntisFloatView.mAppFloatView))
    }

    /** The family's server (the stand-in, signed in to) holds the parent password the lock overlays check. */
    private fun signInWithParentPassword(digits: String) {
        ServerStandIn.start().setParentPasswordForTest(digits)
        ConfigConsts.mUserInfo = RxRetrofit.getInstance().create(ApiService::class.java)
            .Login(RequestLoginData().apply { app_code = "CharmSpace"; code = "code-of-parent" }).blockingFirst().data
    }

    /** Digits typed on the password overlay's keypad (1 to 9, then 0 in the eleventh key). */
    private fun type(pwd: Any, digits: String) = digits.forEach { d ->
        row(decor(pwd, R.id.PwdVerify_RV), if (d == '0') 10 else d - '1').findViewById<View>(R.id.ItemPwdVerify_Txt)
            .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

    /** J16: the keypad locked by five wrong passwords in a row takes the right one once its five minutes have passed. */
    @Test
    @Config(instrumentedPackages = ["com.syradex"]) // the app's clock is the looper's, so the five minutes can pass
    fun j16_fiveWrongPasswordsLockTheKeypadForFiveMinutes() {
        limit("com.disabled.app", IAntiAppType.Flag.antiDisableApp)
        front("com.disabled.app", ShadowSystem.currentTimeMillis())
        tick(1)
        val blocked = AppAntisFloatView.mAppFloatView
        signInWithParentPassword("135790")
        tap(decor(blocked, R.id.FloatAnti_UnLock))
        val pwd = GuidePwdFloatView.mAppFloatView
        for (n in 1..5) {
            type(pwd, "111111")
            settle("refused $n") { PreferenceManager.getInstance(app).getInt("keyErrorCount", 0) == n }
        }
        assertEquals("5分钟后可以重新输入", decor<TextView>(pwd, R.id.PwdVerify_Title).text.toString())
        tick(5 * 60 + 1)
        type(pwd, "135790")
        settle("accepted") { !showing(pwd) }
        assertTrue(ConfigConsts.isUnLock)
        assertFalse(showing(blocked))
    }

    /**
     * J16: an app with two of its activities in front together (two foreground events, then two
     * background events, 3 minutes in all) has used 3 minutes of its 30, and is let be.
     */
    @Test
    @Config(instrumentedPackages = ["com.syradex"]) // the app's clock is the looper's, set to a noon
    fun j16_twoActivitiesInFrontTogetherCountOnlyTheirTimeInFront() {
        val noon = java.util.Calendar.getInstance().apply { set(java.util.Calendar.HOUR_OF_DAY, 12) }.timeInMillis
        SystemClock.setCurrentTimeMillis(noon)
        limit("com.two.app", IAntiAppType.Flag.antiLimitApp, 30 * 60_000L)
        val early = DateUtil.getTodayZero() + 2 * 3_600_000L
        for ((minute, type) in listOf(0 to UsageEvents.Event.MOVE_TO_FOREGROUND, 1 to UsageEvents.Event.MOVE_TO_FOREGROUND,
            2 to UsageEvents.Event.MOVE_TO_BACKGROUND, 3 to UsageEvents.Event.MOVE_TO_BACKGROUND)) {
            shadowOf(app.getSystemService(UsageStatsManager::class.java)).addEvent("com.two.app", early + minute * 60_000L, type)
        }
        front("com.two.app", noon)
        tick(1)
        assertFalse(showing(AppAntisFloatView.mAppFloatView))
        assertFalse(showing(AppAntisTimeFloatView.mAppFloatView)) // 27 minutes left: no countdown either
    }

    @Test
    fun antiAddictionMonitorCodesPerKindOfRow() {
        val monitor = GuardService::class.java.getDeclaredMethod("antiAddictionMonitor").apply { isAccessible = true }
        fun code(pkg: String): Int {
            front(pkg)
            return monitor.invoke(service.get()) as Int
        }
        val minute = java.util.Calendar.getInstance().let { it.get(java.util.Calendar.HOUR_OF_DAY) * 60 + it.get(java.util.Calendar.MINUTE) }
        val elsewhere = if (minute < 720) AntiTimeSlotData("23:58", "23:59") else AntiTimeSlotData("00:00", "00:01")
        val offToday = (1..7).joinToString(",") { if (it == DateUtil.getTodayWeekInt()) "0" else "1" }
        val f = IAntiAppType.Flag
        limit("white", f.antiWhiteApp); limit("normal", f.antiNormalApp); limit("plenty", f.antiLimitApp, 3_600_000)
        limit("ending", f.antiLimitApp, 5 * 60_000); limit("outside", f.antiLimitApp, 3_600_000, slots = listOf(elsewhere))
        limit("dayoff", f.antiLimitApp, 3_600_000, offToday); limit("disabled", f.antiDisableApp); limit("waiting", f.antiWaitApp)
        limit("usedup", f.antiLimitApp, 1)
        shadowOf(app.getSystemService(UsageStatsManager::class.java))
            .addEvent("usedup", maxOf(DateUtil.getTodayZero(), System.currentTimeMillis() - 60_000), UsageEvents.Event.MOVE_TO_FOREGROUND)
        val apps = listOf("white", "normal", "plenty", "none", "ending", "outside", "dayoff", "disabled", "waiting", "usedup")
        assertEquals(listOf(0, 0, 0, 0, 1, 2, 2, 2, 2, 3), apps.map(::code))
        // Today's phone rules: outside the allowed slots, and no use at all, lock every app but the
        // white ones and this app.
        phoneLimit(3600, elsewhere)
        assertEquals(listOf(4, 0, 0), listOf("normal", "white", app.packageName).map(::code))
        SlotTimeDataDaoUtil.instance(app).deleteAll()
        phoneLimit(0)
        assertEquals(listOf(4, 0), listOf("none", "white").map(::code))
    }

    @Test
    fun j16_antiTimeShowActivityShowsTheLimitsPerTab() {
        val f = IAntiAppType.Flag
        limit("w.app", f.antiWhiteApp); limit("n.app", f.antiNormalApp); limit("d.app", f.antiDisableApp); limit("q.app", f.antiWaitApp)
        limit("l.app", f.antiLimitApp, 90 * 60_000L, "1,1,1,1,1,0,0", listOf(AntiTimeSlotData("08:00", "09:00")))
        phoneLimit(45 * 60, AntiTimeSlotData("18:00", "19:00"), AntiTimeSlotData("20:00", "20:30"))
        val activity = Robolectric.buildActivity(AntiTimeShowActivity::class.java, Intent(app, AntiTimeShowActivity::class.java)).setup().get()
        settle { activity.findViewById<RecyclerView>(R.id.FragmentAntiTime_TimeSlotRv).adapter!!.itemCount == 2 }
        assertEquals("45", activity.findViewById<TextView>(R.id.FragmentAntiTime_Minute).text.toString())

        // The app tab, then each of its five tabs: only the page in view loads its rows. Each
        // page's query waits behind a transaction, so its rows come while its list shows.
        val db = DaoManager.getInstance().daoSession.database
        db.beginTransaction() // the first page loads as the tab opens
        tap(activity.findViewById(R.id.AntiShow_AppRadio))
        val appPage = activity.supportFragmentManager.fragments.filterIsInstance<AntiAddictionAppFragment>().single()
        val tabs = appPage.requireView().findViewById<RecyclerView>(R.id.FragmentAntiApp_Rv)
        val pages = listOf("w.app", "n.app", "l.app", "d.app", "q.app").mapIndexed { i, pkg ->
            if (i > 0) db.beginTransaction()
            tap(row(tabs, i))
            val page = appPage.childFragmentManager.fragments.single { it.isResumed }
            val list = recyclers(page.requireView()).first()
            val rows = (list.adapter as BaseQuickAdapter<*, *>).data
            db.endTransaction()
            repeat(400) { if (shadowOf(Looper.getMainLooper()).isIdle) Thread.sleep(5) }
            assertEquals("$pkg's rows reach the list only on the main thread", 0, rows.size)
            settle(page) { rows.size == 1 }
            assertEquals(pkg, ((list.adapter as BaseQuickAdapter<*, *>).data[0] as AntiAddictionData).appPkg)
            page
        }
        assertEquals(listOf(AntiWhiteAppFragment::class.java, AntiNormalAppFragment::class.java, AntiLimitAppFragment::class.java,
            AntiDisableAppFragment::class.java, AntiWaitAppFragment::class.java), pages.map { it.javaClass })
        val limited = row(recyclers(pages[2].requireView()).first(), 0)
        assertEquals("每周一、二、三、四、五", limited.findViewById<TextView>(R.id.ItemAntiLimitApp_WeekDay).text.toString())
    }

    private fun recyclers(v: View): List<RecyclerView> =
        if (v is RecyclerView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { recyclers(g.getChildAt(it)) } } ?: emptyList()

    /** The lists load on background threads and hand their rows back to the main looper. */
    private fun settle(what: Any? = null, done: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) // frames too
            if (done()) return
            Thread.sleep(5)
        }
        assertTrue("not reached: $what", done())
    }
}
