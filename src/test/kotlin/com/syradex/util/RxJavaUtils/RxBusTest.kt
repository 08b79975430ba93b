/*
 * Checks that RxBus delivers an event posted from a background thread to each owner's subscriber
 * on the main thread, ignores a post of another class, and stops one owner's deliveries after
 * unDisposable while another owner keeps receiving. Each step posts, then drains the main looper,
 * then asserts.
 */
package com.syradex.util.RxJavaUtils

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RxBusTest {
    /** Only this test posts it: the app's own events, such as a late request's, reach no subscriber here. */
    private class Event(val flag: String)

    @Test
    fun deliversOnMainThreadPerOwnerUntilUnDisposable() {
        val owner = Any()
        val other = Any()
        val got = ArrayList<String>()
        val threads = ArrayList<Thread>()
        val otherGot = ArrayList<String>()
        /**
         * The handler records the current thread as well as the flag, so the test can check where
         * delivery ran.
         */
        RxBus.getDefault().doSubscribeMain(owner, Event::class.java) {
            got.add(it.flag)
            threads.add(Thread.currentThread())
        }
        RxBus.getDefault().doSubscribeMain(other, Event::class.java) { otherGot.add(it.flag) }

        /**
         * Joining before the looper is drained ensures the post has finished, so any delivery is
         * already queued on the main thread.
         */
        val poster = Thread { RxBus.getDefault().post(Event("LoginIn")) }
        poster.start()
        poster.join()
        // A String is not an Event: no subscriber of Event hears it.
        RxBus.getDefault().post("LoginIn")
        /**
         * Robolectric's main looper stays paused until idle() runs the queued deliveries; without
         * it, got would still be empty.
         */
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("LoginIn"), got)
        assertSame(Looper.getMainLooper().thread, threads[0])

        /**
         * Only owner's subscription ends, so otherGot still collects both flags.
         */
        RxBus.getDefault().unDisposable(owner)
        RxBus.getDefault().post(Event("LoginOut"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("LoginIn"), got)
        assertEquals(listOf("LoginIn", "LoginOut"), otherGot)
        /**
         * Also unsubscribes the second owner, so its handler stays on the default bus no longer
         * than the test.
         */
        RxBus.getDefault().unDisposable(other)
    }
}
