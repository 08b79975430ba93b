/*
 * Shows either the empty view or the habit, countdown and memorial sections, using a total count
 * and three deferred per-section counts. Afterwards it refreshes all three list adapters.
 */
package com.syradex.fragment.main

import android.view.View

import androidx.constraintlayout.widget.Group

import com.syradex.R

import kotlinx.coroutines.Deferred

internal suspend fun HabitFragment.renderCounts(
    count: Int,
    habitCount: Deferred<Int>,
    countDownCount: Deferred<Int>,
    memorialCount: Deferred<Int>
) {
    // A zero total hides all sections without awaiting any deferred count.
    if (count == 0) {
        view?.findViewById<View>(R.id.FragmentHabit_EmptyView)?.visibility = View.VISIBLE
        view?.findViewById<Group>(R.id.FragmentHabit_MyHabitGroup)?.visibility = View.GONE
        view?.findViewById<Group>(R.id.FragmentHabit_CountDownGroup)?.visibility = View.GONE
        view?.findViewById<Group>(R.id.FragmentHabit_MemorialDayGroup)?.visibility = View.GONE
    } else {
        view?.findViewById<View>(R.id.FragmentHabit_EmptyView)?.visibility = View.GONE
        // The counts are awaited in the order habit, countdown, memorial, so each suspends until
        // its loader finishes; for example, counts of 0, 3 and 1 hide only the habit group.
        if (habitCount.await() == 0) {
            view?.findViewById<Group>(R.id.FragmentHabit_MyHabitGroup)?.visibility = View.GONE
        } else {
            view?.findViewById<Group>(R.id.FragmentHabit_MyHabitGroup)?.visibility = View.VISIBLE
        }
        if (countDownCount.await() == 0) {
            view?.findViewById<Group>(R.id.FragmentHabit_CountDownGroup)?.visibility = View.GONE
        } else {
            view?.findViewById<Group>(R.id.FragmentHabit_CountDownGroup)?.visibility = View.VISIBLE
        }
        if (memorialCount.await() == 0) {
            view?.findViewById<Group>(R.id.FragmentHabit_MemorialDayGroup)?.visibility = View.GONE
        } else {
            view?.findViewById<Group>(R.id.FragmentHabit_MemorialDayGroup)?.visibility = View.VISIBLE
        }
    }
    // Runs in both branches, so the lists rebind after every visibility change.
    mHabitAdapter?.notifyDataSetChanged()
    mCountDownAdapter?.notifyDataSetChanged()
    mMemorialAdapter?.notifyDataSetChanged()
}
