package com.syradex.focus

import android.app.AppOpsManager
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.Process
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ralvato.clockdesktop.Weiget.Calendar.CustomMonthCalendar
import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.activity.MainActivity
import com.syradex.activity.anti.SelectAppActivity
import com.syradex.activity.focus.AddFocusActivity
import com.syradex.activity.focus.DoFocusActivity
import com.syradex.activity.focus.FocusStaticsActivity
import com.syradex.base.BaseTimeClick
import com.syradex.bean.anti.AntiInfoData
import com.syradex.bean.anti.AntiInfoShowData
import com.syradex.bean.wxPay.ResponseLoginData
import com.syradex.fragment.focus.FocusCancelDialogFragment
import com.syradex.fragment.focus.FocusSuccessDialogFragment
import com.syradex.fragment.tool.GoLoginDialogFragment
import com.syradex.freshDaoManager
import com.syradex.installed
import com.syradex.greendao.OneAppAntiMonthDataDao
import com.syradex.greendao.dao.AntiInfoDaoUtil
import com.syradex.greendao.dao.AntiInfoShowDaoUtil
import com.syradex.greendao.dao.OneAppAntiMonthDaoUtil
import com.syradex.service.GuardService
import com.syradex.util.RxJavaUtils.RxBus
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.DateUtil
import com.syradex.view.focusFloat.AppFocusFloatView
import com.syradex.view.focusFloat.AppTomatoFocusFloatView
import com.syradex.view.focusFloat.MinFocusFloatView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration
import java.util.Calendar

/**
 * The focus jobs: plans (J4), sessions counted on GuardService's ticks (J5) and the statistics
 * (J7). The app's own classes are instrumented so that their System.currentTimeMillis follows
 * Robolectric's clock, which the looper advances tick by tick.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syradex"])
class FocusJobsTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val prefs get() = PreferenceManager.getInstance(app)
    private val looper get() = shadowOf(Looper.getMainLooper())

    @After
    fun signOut() {
        ConfigConsts.mUserInfo = null // later tests count on a signed-out user
    }

    @Before
    fun fresh() {
        freshDaoManager(app)
        ConfigConsts.mUserInfo = null
        ConfigConsts.isFocusIng = false
        AppFocusFloatView.mAppFloatView = null
        AppTomatoFocusFloatView.mAppFloatView = null
        MinFocusFloatView.mAppFloatView = null
        RxBus.getDefault().unAllDisposable() // the bus outlives the screens of earlier tests
        // The last click time outlives a test whose clock ran further than this one's.
        BaseTimeClick::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.set(null, 0L)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
    }

    /** Work is handed to background threads (coroutines, Rx io) and back to the main looper. */
    private fun settle(what: String, done: () -> Boolean) {
        repeat(3000) { // 15 s at least: the CPUs are shared, allow for slow runs
            looper.idle()
            if (done()) return
            Thread.sleep(5)
        }
        fail("not reached: $what")
    }

    private fun tap(v: View) {
        looper.idleFor(Duration.ofSeconds(1)) // clicks closer than 500 ms apart are dropped
        com.syradex.tap(v)
    }

    private fun plan(title: String, tomato: Boolean) = AntiInfoShowData().apply {
        this.title = title
        antiFlag = 1
        if (tomato) {
            antiTomato = 1; singleTime = 60_000; restTime = 30_000; planCount = 2; planTime = 120_000
        } else {
            planTime = 60_000
        }
        l_id = AntiInfoShowDaoUtil.instance(app).insertBean(this)
    }

    /** A plain plan's session row as the Focus tab stores it; DoFocusActivity opens FocusDoingID. */
    private fun startSession(plan: AntiInfoShowData): Long {
        val now = System.currentTimeMillis()
        val id = AntiInfoDaoUtil.instance(app).insertBean(AntiInfoData().apply {
            focusId = plan.l_id; title = plan.title; belongTime = DateUtil.getTodayZero(); beginTime = now
            planTime = plan.planTime; antiFlag = 1; stateChangeTime = now
        })
        prefs.putBoolean("FocusDoingFlag", true).putLong("FocusDoingID", id).commit()
        return id
    }

    private fun bindGuardService() {
        val service = Robolectric.buildService(GuardService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, GuardService::class.java), service.onBind(Intent(app, GuardService::class.java)))
    }

    private fun session(id: Long) = AntiInfoDaoUtil.instance(app).queryOrderById(id)

    /** MainActivity as the start reaches it (consent given), GuardService ready to be bound. */
    private fun main(): MainActivity {
        for (scheme in listOf("http", "https")) { // Home's downloads fail on a closed local port
            System.setProperty("$scheme.proxyHost", "127.0.0.1"); System.setProperty("$scheme.proxyPort", "9")
        }
        prefs.putBoolean("isAgreeApp", true).commit()
        bindGuardService()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { looper.idle() }
    }

    /** A view of the newest window added to the WindowManager (the overlays). */
    private fun overlayView(id: Int): View =
        Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views
            .mapNotNull { it.findViewById<View>(id) }.last()

    private fun doingId() = prefs.getLong("FocusDoingID", 0)

    @Test
    fun j4_planIsCreatedAndEdited() {
        val add = Robolectric.buildActivity(AddFocusActivity::class.java).setup().get()
        add.findViewById<EditText>(R.id.AntiEdit_Title).setText("Read")
        // Two allowed apps are picked in SelectAppActivity, opened from the add cell (the app-list
        // permission already granted on the permission page).
        installed(app, "com.read.app"); installed(app, "com.note.app")
        prefs.putBoolean("PermissionReadWhite", true).commit()
        val allowed = add.findViewById<RecyclerView>(R.id.AntiEdit_WhiteAppRv)
        settle("add cell") { allowed.childCount == 1 }
        tap(allowed.getChildAt(0))
        val open = shadowOf(add).nextStartedActivity
        val select = Robolectric.buildActivity(SelectAppActivity::class.java, open).setup().get()
        val apps = select.findViewById<RecyclerView>(R.id.SelectApp_RV)
        settle("apps listed") { apps.childCount == 2 }
        tap(apps.getChildAt(0)); tap(apps.getChildAt(1))
        tap(select.findViewById(R.id.SelectApp_ReturnImg))
        shadowOf(add).receiveResult(open, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        settle("apps shown") { allowed.adapter!!.itemCount == 3 }
        tap(add.findViewById(R.id.AntiEdit_Ok))
        settle("plan saved") { add.isFinishing }
        val saved = AntiInfoShowDaoUtil.instance(app).queryOrderBySortPosition().single()
        assertEquals(setOf("com.read.app", "com.note.app"), saved.whiteAppList.map { it.mAppPkg }.toSet())
        // The tomato defaults: 4 tomatoes of 25 min with 5 min rest.
        assertEquals("[1, 4, ${25 * 60_000}, ${5 * 60_000}, ${100 * 60_000}]",
            listOf(saved.antiTomato, saved.planCount, saved.singleTime, saved.restTime, saved.planTime).toString())
        assertEquals(saved.l_id, prefs.getLong("FocusDoingID", 0))

        val intent = Intent(app, AddFocusActivity::class.java)
            .putExtra(AddFocusActivity.dataFlag, saved).putExtra(AddFocusActivity.editFlag, true)
        val edit = Robolectric.buildActivity(AddFocusActivity::class.java, intent).setup().get()
        assertEquals("Read", edit.findViewById<EditText>(R.id.AntiEdit_Title).text.toString())
        edit.findViewById<EditText>(R.id.AntiEdit_Title).setText("Read more")
        tap(edit.findViewById(R.id.AntiEdit_Ok))
        settle("plan edited") { edit.isFinishing }
        val plans = AntiInfoShowDaoUtil.instance(app).queryOrderBySortPosition()
        assertEquals(listOf("Read more"), plans.map { it.title })

        // With three plans a non-VIP user is asked to log in instead of adding a fourth; a VIP user
        // adds it.
        plan("Two", tomato = false); plan("Three", tomato = true)
        val act = main()
        tap(act.findViewById(R.id.Main_AntiLayout))
        val list = act.findViewById<RecyclerView>(R.id.FragmentFocus_Rv)
        settle("plans listed") { list.adapter?.itemCount == 3 }
        val editing = { listOf(R.id.FragmentFocus_Edit, R.id.FragmentFocus_EditFinish).map { act.findViewById<View>(it).isShown } }
        tap(act.findViewById(R.id.FragmentFocus_Edit))
        assertEquals(listOf(false, true), editing()) // 完成 instead of 编辑
        tap(act.findViewById(R.id.FragmentFocus_EditFinish))
        assertEquals(listOf(true, false), editing())
        tap(act.findViewById(R.id.FragmentFocus_AddFocus))
        assertTrue(act.supportFragmentManager.fragments.any { it is GoLoginDialogFragment })
        assertEquals(null, shadowOf(act).nextStartedActivity)
        ConfigConsts.mUserInfo = ResponseLoginData().apply { vip_level = 1 }
        tap(act.findViewById(R.id.FragmentFocus_AddFocus))
        assertEquals(AddFocusActivity::class.java.name, shadowOf(act).nextStartedActivity.component?.className)
    }

    @Test
    fun j5_fullScreenSessionCounts() {
        val id = startSession(plan("Desk", tomato = false))
        bindGuardService()
        val screen = Robolectric.buildActivity(DoFocusActivity::class.java).setup()
        looper.idleFor(Duration.ofSeconds(61))
        assertTrue(screen.get().isFinishing)
        screen.pause().stop().destroy()
        assertEquals("[1, 60000]", session(id).let { listOf(it.state, it.alreadyTime) }.toString())

        // Shrunk after 20 s, the session goes on in MinFocusFloatView over the home screen.
        val id2 = startSession(plan("Small", tomato = false))
        val again = Robolectric.buildActivity(DoFocusActivity::class.java).setup()
        looper.idleFor(Duration.ofSeconds(20))
        tap(again.get().findViewById(R.id.OrdinaryFocus_FloatLayout))
        assertTrue(shadowOf(again.get()).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
        assertTrue(again.get().isFinishing && MinFocusFloatView.mAppFloatView!!.isShowing)
        again.pause().stop().destroy()
        looper.idleFor(Duration.ofSeconds(40))
        assertEquals("[1, 60000]", session(id2).let { listOf(it.state, it.alreadyTime) }.toString())
        assertEquals(null, MinFocusFloatView.mAppFloatView)
    }

    @Test
    fun j5_overlaySessionFromCenterPausesResumesAndEnds() {
        val plan = plan("Work", tomato = false).apply { planTime = 25 * 60_000L }
        AntiInfoShowDaoUtil.instance(app).updateOrder(plan)
        prefs.putInt("RemindLastDoFocusType", 0).putLong("RemindLastDoFocusId", plan.l_id).commit()
        val act = main()
        tap(act.findViewById(R.id.Main_CenterLayout))
        // The ruler is dragged from the plan's 25 minutes down to 5.
        val ruler = act.findViewById<View>(R.id.Center_Ruler)
        val gap = 10f * app.resources.displayMetrics.density
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 20 * gap, MotionEvent.ACTION_UP to 20 * gap)) {
            ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 0f, 0))
        }
        tap(act.findViewById(R.id.Center_Begin))
        settle("overlay made") { AppFocusFloatView.mAppFloatView != null }
        looper.idleFor(Duration.ofMillis(200)) // resShow() shows it 100 ms later
        assertTrue(AppFocusFloatView.mAppFloatView!!.isShowing)
        // The ring with the time left shows with a size.
        val ring = overlayView(R.id.FloatFocus_Progress)
        assertTrue(ring.isShown && ring.width > 0 && ring.height > 0)
        // It draws the time at a positive text size (its first measure, before any layout, keeps it).
        val canvas = Canvas(Bitmap.createBitmap(ring.width, ring.height, Bitmap.Config.ARGB_8888))
        ring.draw(canvas)
        assertTrue(shadowOf(canvas).getDrawnTextEvent(0).paint.textSize > 0)
        val id = doingId()
        assertEquals("[Work, 300000, 0]", session(id).let { listOf(it.title, it.planTime, it.state) }.toString())
        assertTrue(ConfigConsts.isFocusIng)
        // Closed within resShow()'s 100 ms (just after a turn of the screen), it stays closed.
        val turned = AppFocusFloatView.mAppFloatView!!.apply { resShow(); dismiss() }
        looper.idleFor(Duration.ofMillis(200))
        assertFalse(turned.isShowing)
        AppFocusFloatView.newInstance(app).resShow() // as the Focus tab shows it again
        looper.idleFor(Duration.ofMillis(200))

        looper.idleFor(Duration.ofSeconds(20))
        val buttons = { listOf(R.id.tip_view_focusFloat_view_stop_btn, R.id.tip_view_focusFloat_view_start_btn,
            R.id.tip_view_focusFloat_view_cancel_btn).map { overlayView(it).isShown } }
        assertEquals(listOf(true, false, false), buttons()) // running: pause only
        tap(overlayView(R.id.tip_view_focusFloat_view_stop_btn)) // pause
        assertEquals(listOf(false, true, true), buttons()) // paused: resume and end
        val counted = session(id).alreadyTime
        assertEquals(1, session(id).doingState)
        assertTrue("$counted", counted in 20_000L..23_000L)
        looper.idleFor(Duration.ofSeconds(30)) // paused: nothing counts
        tap(overlayView(R.id.tip_view_focusFloat_view_start_btn))
        assertEquals(listOf(true, false, false), buttons())
        assertEquals("[0, $counted]", session(id).let { listOf(it.doingState, it.alreadyTime) }.toString())

        looper.idleFor(Duration.ofSeconds(300)) // the plan's five minutes are reached
        assertEquals("[1, 300000]", session(id).let { listOf(it.state, it.alreadyTime) }.toString())
        assertFalse(ConfigConsts.isFocusIng)
        val success = act.supportFragmentManager.fragments.filterIsInstance<FocusSuccessDialogFragment>().single()
        // Its card is saved to the album as a picture.
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        val shareRv = success.requireDialog().findViewById<RecyclerView>(R.id.DialogFocus_ShareRv)
        tap(shareRv.getChildAt(2)) // 保存相册
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        val saved = shadowOf(app.contentResolver).insertStatements.single().contentValues
        assertTrue(saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith("_share.png"))
        // Sharing to WeChat goes through its SDK; with no WeChat app here the dialog says it failed.
        tap(shareRv.getChildAt(0))
        settle("share answer") { ShadowToast.getTextOfLatestToast() == "分享失败" }

        // A second session paused and ended at once ends as given up, with the cancel dialog.
        Thread.sleep(1000) // Begin drops a second click within 1 s of the real clock (Rx throttleFirst)
        tap(act.findViewById(R.id.Center_Begin))
        settle("second overlay") { AppFocusFloatView.mAppFloatView != null }
        looper.idleFor(Duration.ofMillis(200))
        tap(overlayView(R.id.tip_view_focusFloat_view_stop_btn))
        tap(overlayView(R.id.tip_view_focusFloat_view_cancel_btn))
        assertEquals(2, session(doingId()).state)
        assertTrue(act.supportFragmentManager.fragments.any { it is FocusCancelDialogFragment })
    }

    @Test
    fun j5_tomatoOverlayFromAPlanKeepsRoundsAndRests() {
        val plan = plan("Tomato", tomato = true) // 2 rounds of 1 min, 30 s rest
        prefs.putBoolean("isInitFocusLocData", true).commit()
        val act = main()
        tap(act.findViewById(R.id.Main_AntiLayout))
        val list = act.findViewById<RecyclerView>(R.id.FragmentFocus_Rv)
        settle("plan listed") { list.adapter?.itemCount == 1 && list.childCount == 1 }
        tap(list.getChildAt(0))
        val open = shadowOf(act).nextStartedActivityForResult
        val statics = Robolectric.buildActivity(FocusStaticsActivity::class.java, open.intent).setup().get()
        tap(statics.findViewById(R.id.FocusStatics_Begin))
        shadowOf(act).receiveResult(open.intent, shadowOf(statics).resultCode, shadowOf(statics).resultIntent)
        settle("tomato overlay") { AppTomatoFocusFloatView.mAppFloatView != null }
        looper.idleFor(Duration.ofMillis(200))
        val hint = overlayView(R.id.FloatFocus_Hint) as TextView
        val ring = overlayView(R.id.FloatFocus_Progress) // the first skin's ring
        assertTrue(ring.isShown && ring.width > 0 && ring.height > 0)
        val seen = mutableListOf(hint.text.toString())
        repeat(200) {
            looper.idleFor(Duration.ofSeconds(1))
            if (AppTomatoFocusFloatView.mAppFloatView == null) return@repeat
            if (seen.last() != hint.text.toString()) seen += hint.text.toString()
        }
        assertEquals(listOf("开启1个番茄钟", "休息中", "开启2个番茄钟"), seen)
        val done = session(doingId())
        assertEquals("[1, 2, 120000, 30000]", listOf(done.state, done.tomatoCount, done.alreadyTime, done.restTime).toString())
        // Two minutes are under the five that count as a success: the cancel dialog shows.
        assertTrue(act.supportFragmentManager.fragments.any { it is FocusCancelDialogFragment })
    }

    @Test
    fun j7_statisticsFoldDaysIntoMonths() {
        val plan = plan("Stats", tomato = false)
        // Three finished 30-minute sessions: two days of last month and today.
        val today = DateUtil.getTodayZero()
        val lastMonth = Calendar.getInstance().apply { timeInMillis = today; add(Calendar.MONTH, -1); set(Calendar.DAY_OF_MONTH, 3) }
        val days = listOf(lastMonth.timeInMillis, lastMonth.timeInMillis + 86_400_000L, today)
        for (day in days) {
            AntiInfoDaoUtil.instance(app).insertBean(AntiInfoData().apply {
                focusId = plan.l_id; belongTime = day; beginTime = day + 3_600_000L; endTime = beginTime + 1_800_000L
                planTime = 1_800_000L; alreadyTime = planTime; antiFlag = 1; state = 1
            })
        }
        ConfigConsts.mUserInfo = ResponseLoginData().apply { vip_level = 1 }
        val intent = Intent(app, FocusStaticsActivity::class.java).putExtra(FocusStaticsActivity.doDataFlag, plan)
        val screen = Robolectric.buildActivity(FocusStaticsActivity::class.java, intent).setup().get()
        val allCount = screen.findViewById<TextView>(R.id.FocusStatics_AllCountNumber)
        settle("totals shown") { allCount.text.toString() == "3" }
        // The month's days are drawn by the day view the calendar names, with a size.
        val month = screen.findViewById<ViewGroup>(R.id.FocusStatics_CalendarView).getChildAt(0)
        assertTrue(month is CustomMonthCalendar && month.isShown && month.width > 0 && month.height > 0)

        // The days before the newest are folded into their month; the newest day stays a day row.
        val months = OneAppAntiMonthDaoUtil.instance(app).queryOrderByNativeSql(
            "where ${OneAppAntiMonthDataDao.Properties.FocusId.columnName}=?", arrayOf("${plan.l_id}"))
        assertEquals(listOf(lastMonth.get(Calendar.MONTH) + 1), months.map { it.belongMonth })
        assertEquals("[3600000, 2]", months.single().let { listOf(it.antiTime, it.antiPlusCount) }.toString())
        assertEquals("1", screen.findViewById<TextView>(R.id.FocusStatics_AllTimeHour).text.toString())
        assertEquals("30", screen.findViewById<TextView>(R.id.FocusStatics_AllTimeMinute).text.toString())
    }

    @Test
    fun j7_nonVipSeesTheSampleAndThePayPrompt() {
        val plan = plan("Stats", tomato = false)
        val intent = Intent(app, FocusStaticsActivity::class.java).putExtra(FocusStaticsActivity.doDataFlag, plan)
        val screen = Robolectric.buildActivity(FocusStaticsActivity::class.java, intent).setup().get()
        looper.idle()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.FocusStatics_PlusLayout).visibility)
        assertEquals("02", screen.findViewById<TextView>(R.id.FocusStatics_WeekHour).text.toString())
    }
}
