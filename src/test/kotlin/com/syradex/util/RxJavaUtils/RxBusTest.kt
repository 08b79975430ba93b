package com.syradex.util.RxJavaUtils

import android.os.Looper
import com.syradex.bean.RxBusBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RxBusTest {
    @Test
    fun deliversOnMainThreadPerOwnerUntilUnDisposable() {
        val owner = Any()
        val other = Any()
        val got = ArrayList<String>()
        val threads = ArrayList<Thread>()
        val otherGot = ArrayList<String>()
        RxBus.getDefault().doSubscribeMain(owner, RxBusBean::class.java) {
            got.add(it.flag)
            threads.add(Thread.currentThread())
        }
        RxBus.getDefault().doSubscribeMain(other, RxBusBean::class.java) { otherGot.add(it.flag) }

        val poster = Thread { RxBus.getDefault().post(RxBusBean("LoginIn")) }
        poster.start()
        poster.join()
        // A String is not a RxBusBean: no subscriber of RxBusBean hears it.
        RxBus.getDefault().post("LoginIn")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("LoginIn"), got)
        assertSame(Looper.getMainLooper().thread, threads[0])

        RxBus.getDefault().unDisposable(owner)
        RxBus.getDefault().post(RxBusBean("LoginOut"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("LoginIn"), got)
        assertEquals(listOf("LoginIn", "LoginOut"), otherGot)
        RxBus.getDefault().unDisposable(other)
    }
}
