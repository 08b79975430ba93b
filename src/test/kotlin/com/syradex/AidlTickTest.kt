/*
 * Checks that the AIDL registration and listener interfaces deliver calls both to a local stub and
 * through a marshalling proxy. The test plays the service: an IRegisterAidlInterface.Stub adds and
 * removes listeners in a RemoteCallbackList, and tick sends a timestamp and a time of day to each
 * listener registered at that moment. remote wraps a Binder so that asInterface cannot find the
 * local object, and every call then crosses transact as a Parcel. The first test runs register,
 * tick, unregister, tick on both the direct stub and the wrapped one. Only the first tick may be
 * heard.
 */
package com.syradex

import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.RemoteCallbackList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AidlTickTest {
    /** GuardService's side: a RemoteCallbackList filled through the binder, broadcast each tick. */
    private val listeners = RemoteCallbackList<IServiceListener>()
    private val service = object : IRegisterAidlInterface.Stub() {
        override fun registerCallback(callback: IServiceListener) { listeners.register(callback) }
        override fun unregisterCallback(callback: IServiceListener) { listeners.unregister(callback) }
    }

    private fun tick(timestamp: Long, hour: Int, minute: Int, second: Int) {
        // beginBroadcast must be paired with finishBroadcast; n is the number of listeners
        // registered when the broadcast starts, and getBroadcastItem is indexed from 0 to n - 1.
        val n = listeners.beginBroadcast()
        for (j in 0 until n) {
            listeners.getBroadcastItem(j).getTimestamp(timestamp)
            listeners.getBroadcastItem(j).getTimeCounting(hour, minute, second)
        }
        listeners.finishBroadcast()
    }

    /** Hides the local interface, so asInterface builds a Proxy that marshals through transact. */
    private fun remote(target: Binder): IBinder = object : Binder() {
        // With no local interface reported, asInterface builds a Proxy, so the call is written
        // into a Parcel and read back by the target's onTransact.
        override fun queryLocalInterface(descriptor: String): IInterface? = null
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int) =
            target.transact(code, data, reply, flags)
    }

    @Test
    fun tickReachesListenerRegisteredThroughBinder() {
        // The same sequence runs once with the stub itself and once with it hidden behind remote,
        // so registration is checked both directly and when marshalled.
        for (binder in listOf<IBinder>(service, remote(service))) {
            val heard = ArrayList<String>()
            val client = object : IServiceListener.Stub() {
                override fun getTimestamp(timestamp: Long) { heard.add("t$timestamp") }
                override fun getTimeCounting(hour: Int, minute: Int, second: Int) { heard.add("$hour:$minute:$second") }
            }
            val face = IRegisterAidlInterface.Stub.asInterface(binder)
            face.registerCallback(client)
            tick(1_700_000_000_123L, 9, 5, 59)
            face.unregisterCallback(client)
            // This tick comes after unregister, so heard must still hold only the two entries from
            // the first tick.
            tick(2L, 1, 2, 3)
            assertEquals(listOf("t1700000000123", "9:5:59"), heard)
        }
    }

    @Test
    fun proxyCarriesListenerCallsAcrossTransact() {
        val heard = ArrayList<String>()
        val client = object : IServiceListener.Stub() {
            override fun getTimestamp(timestamp: Long) { heard.add("t$timestamp") }
            override fun getTimeCounting(hour: Int, minute: Int, second: Int) { heard.add("$hour:$minute:$second") }
        }
        val proxy = IServiceListener.Stub.asInterface(remote(client))
        proxy.getTimestamp(42L)
        proxy.getTimeCounting(23, 59, 1)
        assertEquals(listOf("t42", "23:59:1"), heard)
    }
}
