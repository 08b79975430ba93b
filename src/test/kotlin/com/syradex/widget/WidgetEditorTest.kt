/*
 * Drives the widget gallery and the widget editor under Robolectric the way a user would, with
 * taps, picker results and a real crop screen, then checks what reached the widget table and the
 * app widget manager. Membership is switched by assigning the static ConfigConsts.mUserInfo, so
 * the same action first meets the login prompt and then, with a vip_level 1 user, pins a widget.
 * Each test starts on a freshly prepared database and ends by clearing the pending-add flag in the
 * widget preferences, which outlive a test. Work that finishes later is awaited through settle,
 * which alternately drains the main looper and sleeps.
 */
package com.syradex.widget

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.syradex.ConfigConsts
import com.syradex.R
import com.syradex.row
import com.syradex.activity.main.WidgetListActivity
import com.syradex.activity.widget.EditWidgetActivity
import com.syradex.bean.widget.WidgetDataShowData
import com.syradex.bean.wxPay.ResponseLoginData
import com.syradex.fragment.tool.AddWidgetDialogFragment
import com.syradex.fragment.tool.GoLoginDialogFragment
import com.syradex.freshDaoManager
import com.syradex.greendao.dao.WidgetDataShowDaoUtil
import com.syradex.greendao.dao.WidgetInfoDaoUtil
import com.syradex.util.SharedPre.PreferenceWidgetManager
import com.syradex.widget.dao.Default_2x2_Widget
import com.syradex.widget.dao.Tools_4x2_Widget
import com.yalantis.ucrop.UCropActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WidgetEditorTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun fresh() {
        freshDaoManager(app)
        // mUserInfo is static, so a login set by an earlier test would otherwise still be in force
        // here.
        ConfigConsts.mUserInfo = null
    }

    @After
    fun clear() {
        ConfigConsts.mUserInfo = null
        // No provider update adopted the pinned widgets here: the next test's widget would take the pending add.
        PreferenceWidgetManager.getInstance(app)?.putBoolean("DefNew_Add", false)?.commit()
    }

    /**
     * Polls up to 300 rounds: each round runs every task queued on the main looper and returns as
     * soon as done() holds, otherwise sleeps 10 ms so work on other threads can post its results.
     * That gives roughly three seconds before the test fails with the given description.
     */
    private fun settle(what: String, done: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("not reached: $what")
    }

    private fun tap(v: View) {
        Thread.sleep(550) // clicks closer than 500 ms apart are dropped
        com.syradex.tap(v)
    }

    /**
     * Counts the ids the shadow manager holds for the provider; the test expects a member's save
     * to raise it from 0 to 1.
     */
    private fun pinned(provider: Class<*>) = AppWidgetManager.getInstance(app).getAppWidgetIds(ComponentName(app, provider)).size

    /**
     * Reads the row whose id the app stored under DefNew_ID, the row of the latest pin request; -1
     * is looked up when no id is stored.
     */
    private fun pinnedRow() = WidgetInfoDaoUtil.instance(app)
        .queryOrderById(PreferenceWidgetManager.getInstance(app)!!.getLong("DefNew_ID", -1L))

    /**
     * J10: the gallery's add dialog and the editor (template, style, colours, transparency, a
     * gallery picture through the crop screen) save the widget row; only a member's save asks the
     * launcher to pin it, others get the login prompt.
     */
    @Test
    fun galleryAndEditorSaveTheWidgetAndPinItForMembers() {
        // A countdown entry nine days ahead (9 × 86,400,000 ms); its inserted l_id is what the
        // saved widget row must reference as dataId.
        val exam = WidgetDataShowData().apply {
            title = "Exam"; sortType = "SortCountDown"; planTime = System.currentTimeMillis() + 9 * 86_400_000L
        }
        exam.l_id = WidgetDataShowDaoUtil.instance(app).insertOrReplaceBean(exam)
        // Makes the shadow manager report pinning as supported, which the pin assertions below
        // depend on.
        shadowOf(AppWidgetManager.getInstance(app)).setRequestPinAppWidgetSupported(true)
        val vip = ResponseLoginData().apply { vip_level = 1 }

        val gallery = Robolectric.buildActivity(WidgetListActivity::class.java).setup().get()
        val tools = gallery.findViewById<RecyclerView>(R.id.WidgetShow_ClockRv)
        settle("the gallery") { tools.adapter!!.itemCount == 3 }
        // Taps Add on the most recently added add-widget dialog.
        fun addInDialog() = tap(gallery.supportFragmentManager.fragments.filterIsInstance<AddWidgetDialogFragment>().last()
            .requireView().findViewById(R.id.EditDialog_AddBtn))
        // First round as a non-member: the add dialog answers with the login prompt and no tool
        // widget is pinned.
        tap(row(tools, 0))
        addInDialog()
        assertTrue(gallery.supportFragmentManager.fragments.any { it is GoLoginDialogFragment })
        assertEquals(0, pinned(Tools_4x2_Widget::class.java))
        ConfigConsts.mUserInfo = vip
        tap(row(tools, 0))
        addInDialog()
        // The pin lands asynchronously, so settle waits for it; row 0 of the tool list saves style
        // typeTool_1.
        settle("the tool panel pinned") { pinned(Tools_4x2_Widget::class.java) == 1 }
        assertEquals("typeTool_1", pinnedRow().styleType)

        // A countdown style opens the editor.
        ConfigConsts.mUserInfo = null
        // Non-member again from here. Robolectric only records the editor's start, so the editor
        // is built from that recorded intent.
        tap(row(gallery.findViewById(R.id.WidgetShow_TimeRv), 0))
        val editor = Robolectric.buildActivity(EditWidgetActivity::class.java, shadowOf(gallery).nextStartedActivity).setup().get()
        fun rv(id: Int) = editor.findViewById<RecyclerView>(id)
        settle("the templates") { rv(R.id.EditWidget_DataFlagRv).adapter!!.itemCount == 2 }
        // Template row 1, then style row 1; this pair is saved as typeCountDown_30.
        tap(row(rv(R.id.EditWidget_DataFlagRv), 1))
        tap(row(rv(R.id.EditWidget_TypeFlagRv), 1))
        // The style is picture-backed: removing its picture shows the colours.
        tap(editor.findViewById(R.id.EditWidget_AddBgBtn))
        // Colour row 2 and text colour row 1 become the colorStr 5197E7 and txtStr 000000 checked
        // at the end.
        tap(row(rv(R.id.EditWidget_ColorRv), 2))
        tap(row(rv(R.id.EditWidget_TextColorRv), 1))
        val seek = editor.findViewById<SeekBar>(R.id.AntiDialog_SeekBar)
        // Setting progress from code calls no touch callbacks, so onStopTrackingTouch is invoked
        // by hand; the 30 read there ends up as alphaCount.
        seek.progress = 30
        shadowOf(seek).onSeekBarChangeListener.onStopTrackingTouch(seek)

        // Adding a picture opens the gallery, then the crop screen, then applyPickedBackground.
        tap(editor.findViewById(R.id.EditWidget_AddBgBtn))
        // The add-picture button started a chooser for a result; the test answers it with a file
        // Uri of a 40 × 20 PNG written to the cache.
        val pick = shadowOf(editor).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.action)
        val photo = File(app.cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The picked picture makes the editor start the crop screen for a result, which is then
        // built and run.
        val crop = shadowOf(editor).nextStartedActivityForResult
        val cropper = Robolectric.buildActivity(UCropActivity::class.java, crop.intent).setup().get()
        // The crop screen's button bar is reached by position: the content root's first child,
        // then its second child.
        val buttons = (cropper.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(1) as ViewGroup
        tap(buttons.getChildAt(1)) // OK
        // The cropper's result code and intent are handed to the editor as the crop's result.
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        // bgStr is filled once the cropped picture has been applied.
        settle("the picture applied") { editor.mData?.bgStr?.isNotEmpty() == true }

        // Saving: a non-member is asked to log in and nothing is pinned; a member's widget is.
        tap(editor.findViewById(R.id.EditWidget_OK))
        // The non-member's save shows the login prompt and pins no countdown widget.
        assertTrue(editor.supportFragmentManager.fragments.any { it is GoLoginDialogFragment })
        assertEquals(0, pinned(Default_2x2_Widget::class.java))
        ConfigConsts.mUserInfo = vip
        Thread.sleep(500) // this button takes one click a second
        tap(editor.findViewById(R.id.EditWidget_OK))
        settle("the countdown pinned") { pinned(Default_2x2_Widget::class.java) == 1 }
        // The saved row carries every choice made above: style, entry title and id, both colours,
        // transparency 30 and bgState 1.
        val row = pinnedRow()
        assertEquals(listOf("typeCountDown_30", "Exam", exam.l_id, "5197E7", "000000", 30, 1),
            listOf(row.styleType, row.title, row.dataId, row.colorStr, row.txtStr, row.alphaCount, row.bgState))
        assertTrue(File(row.bgStr).length() > 0)
        // A member's save also finishes the editor.
        assertTrue(editor.isFinishing)
    }
}
