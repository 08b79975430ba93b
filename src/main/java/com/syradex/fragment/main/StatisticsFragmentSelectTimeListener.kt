package com.syradex.fragment.main

import com.syradex.fragment.tool.SelectStatisTimeDialogFragment
import com.syradex.util.appUtil.CalendarUtil

/**
 * Applies a week picked in the statistics time dialog. mCheckTime is computed from year, month and
 * the picked value, then the week view and its focus totals are refreshed in that order.
 */
class StatisticsFragmentSelectTimeListener(private val fragment: StatisticsFragment):SelectStatisTimeDialogFragment.ShowDismissListen{
    override fun setOnCheck(data: Int, year: Int, month: Int) {
        fragment.mCheckTime = CalendarUtil.getWeekForMonthFirstDay(year, month, data)
        fragment.renderWeekData()
        fragment.getFocusWeekTime()
    }

    override fun onDismiss() {

    }

}
