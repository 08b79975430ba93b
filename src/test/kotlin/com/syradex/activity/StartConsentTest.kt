package com.syradex.activity

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.syradex.R
import com.syradex.fragment.tool.AskProtocol02DialogFragment
import com.syradex.tap
import com.syradex.util.SharedPre.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J1: the start, the consent screen and the active-day count, as the launcher starts the app. */
@RunWith(RobolectricTestRunner::class)
class StartConsentTest {
    private val prefs get() = PreferenceManager.getInstance(ApplicationProvider.getApplicationContext())

    private fun launchSplash() = Robolectric.buildActivity(SplashActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()

    @Test
    fun firstLaunchAsksConsentAndAgreeReturnsToSplash() {
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).checkActivities(true)
        val splash = launchSplash()
        val ask = shadowOf(splash).nextStartedActivity
        assertEquals(AskProtocolActivity::class.java.name, ask.component!!.className)

        val activity = Robolectric.buildActivity(AskProtocolActivity::class.java, ask).setup().get()
        tap(activity.findViewById(R.id.AskProtocol_AgreeBtn))
        assertTrue(prefs.getBoolean("isAgreeApp", false))
        assertFalse(prefs.getBoolean("isNoAgreeAlreadyFlag", true))
        assertEquals(SplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refusingStoresTheFlagAndActionsAskAgain() {
        val activity = Robolectric.buildActivity(AskProtocolActivity::class.java).setup().get()
        tap(activity.findViewById(R.id.AskProtocol_RefuseBtn))
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<AskProtocol02DialogFragment>().single()
        tap(dialog.requireView().findViewById(R.id.AskProDialog02_Cancel))
        assertTrue(prefs.getBoolean("isNoAgreeAlreadyFlag", false))
        assertFalse(prefs.getBoolean("isAgreeApp", false))
        // refused mode: BaseActivity guards actions with the consent dialog
        val splash = launchSplash()
        assertTrue(splash.showNoAgreeDialog())
    }

    @Test
    fun activeDaysCountOncePerDay() {
        prefs.putBoolean("isAgreeApp", true).commit()
        launchSplash()
        assertEquals(1, prefs.getInt("ActiveDayFlag", 0))
        val splash = launchSplash()
        assertEquals(1, prefs.getInt("ActiveDayFlag", 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
