/*
 * Suspending wrapper that returns getCountDownData's count for the given init flag.
 */
package com.syradex.fragment.main

internal suspend fun HabitFragment.loadCountDownCount( init: Boolean):Int {
    return getCountDownData(init)
}
