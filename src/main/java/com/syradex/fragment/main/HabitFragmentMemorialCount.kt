/*
 * Exposes getMemorialData as memorialCount, returning the memorial list size.
 */
package com.syradex.fragment.main

suspend fun HabitFragment.memorialCount(init: Boolean) = getMemorialData(init)
