package com.syradex.service

import android.app.AppOpsManager
import android.app.Application
import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.syradex.ConfigConsts
import com.syradex.IRegisterAidlInterface
import com.syradex.IServiceListener
import com.syradex.R
import com.syradex.bean.AntiAddictionData
import com.syradex.bean.anti.WhiteAppInfoData
import com.syradex.bean.appUse.SlotTimeData
import com.syradex.bean.wxPay.ResponseLoginData
import com.syradex.dao.IAntiAppType
import com.syradex.fragment.home.KeepDoFragment
import com.syradex.fragment.home.QuitPlayFragment
import com.syradex.greendao.dao.AntiAddictionDataDaoUtil
import com.syradex.greendao.dao.FKeepDoInfoDaoUtil
import com.syradex.greendao.dao.FQuitPlayDoInfoDaoUtil
import com.syradex.greendao.util.DaoManager
import com.syradex.util.AppUseInfoUtil.GuideAppUseTime
import com.syradex.util.SharedPre.PreferenceManager
import com.syradex.util.appUtil.DateUtil
import com.syradex.view.floatDesktop.Anti.AppAntisFloatView
import com.syradex.view.floatDesktop.Anti.AppAntisTimeFloatView
import com.syradex.view.floatDesktop.Anti.PhoneAntisFloatView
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
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowSettings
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
        for (name in listOf("mContext", "mHelper", "mDaoMaster", "mDaoSession")) {
            DaoManager::class.java.getDeclaredField(name).apply { isAccessible = true }.set(DaoManager.getInstance(), null)
        }
        DaoManager.getInstance().init(app)
        for (c in listOf(KeepDoFloatView::class.java, KeepTimeFloatView::class.java, KeepQuitFloatView::class.java,
            KeepWhiteAppFloatView::class.java, QuitPlayFloatView::class.java, QuitPlayTimeFloatView::class.java,
            QuitPlayDoAppFloatView::class.java, AppAntisFloatView::class.java, AppAntisTimeFloatView::class.java,
            PhoneAntisFloatView::class.java)) {
            c.getField("mAppFloatView").set(null, null)
        }
        for (name in listOf("sForegroundPkg", "sLastQueryEnd")) {
            GuideAppUseTime::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, if (name == "sLastQueryEnd") 0L else null)
        }
        ConfigConsts.isKeepDoIng = false
        ConfigConsts.isQuitPlayDoIng = false
        ConfigConsts.isFocusIng = false
        ConfigConsts.isUnLock = false
        ConfigConsts.mUserInfo = null
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        service = Robolectric.buildService(GuardService::class.java).create()
    }

    @After
    fun tearDown() {
        service.destroy()
    }

    private fun tick(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000 + 1))

    /** The device brings pkg to the front, as its usage events tell. */
    private fun front(pkg: String) {
        shadowOf(app.getSystemService(UsageStatsManager::class.java))
            .addEvent(pkg, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND)
    }

    private fun installed(pkg: String) {
        val main = ComponentName(pkg, "$pkg.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(main)
        shadowOf(app.packageManager).addIntentFilterForActivity(main,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /** A tap as a person makes it: BaseTimeClick drops taps closer than 500 ms. */
    private fun tap(view: View) {
        tick(1)
        assertTrue(view.performClick())
        tick(0)
    }

    private fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun <T : View> decor(floatView: Any, id: Int): T {
        var c: Class<*>? = floatView.javaClass
        while (c!!.declaredFields.none { it.name == "mDecor" }) c = c.superclass
        val decor = c.getDeclaredField("mDecor").apply { isAccessible = true }.get(floatView) as View
        return decor.findViewById(id)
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
    }
}
