/*
 * Suspending wrapper that returns getHabitData's count for the given init flag.
 */
package com.syradex.fragment.main

internal suspend fun HabitFragment.loadHabitCount( init: Boolean):Int {
    return getHabitData(init)
}
