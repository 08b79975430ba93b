/*
 * Checks that ApiDaoImp.judgeAppSort returns the bundled category map, keyed 1 to 6, until a map
 * is saved through SaveFileUtil.saveSortAppJson; after that, the next call returns the saved map.
 */
package com.syradex.dao

import android.content.Context
import android.os.Environment
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.syradex.bean.SortApp.SortPkgInfoData
import com.syradex.util.appUtil.SaveFileUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class SortAppMapTest {
    private val ctx get() = ApplicationProvider.getApplicationContext<Context>()

    /** The bundled map holds all six categories the usage pages read; a saved map replaces it. */
    @Test
    fun savedCategoryMapWinsOverTheBundledOne() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val chat = "com.tencent.mm"
        val bundled = ApiDaoImp.judgeAppSort(ctx)!!.map!!
        assertEquals((1..6).toSet(), bundled.keys)
        assertTrue(chat in bundled[ISortAppType.Flag.sortSocial]!!)

        // Moving the chat package from social to office makes the saved map differ from the
        // bundled one, so the last two asserts pass only if the saved copy is what gets read back.
        bundled[ISortAppType.Flag.sortSocial]!!.remove(chat)
        bundled[ISortAppType.Flag.sortOffice]!!.add(chat)
        SaveFileUtil.saveSortAppJson(ctx, Gson().toJson(SortPkgInfoData(bundled)))

        val saved = ApiDaoImp.judgeAppSort(ctx)!!.map!!
        assertFalse(chat in saved[ISortAppType.Flag.sortSocial]!!)
        assertTrue(chat in saved[ISortAppType.Flag.sortOffice]!!)
    }
}
