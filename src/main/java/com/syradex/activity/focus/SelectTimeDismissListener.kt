/*
 * Takes the day, year and month chosen in the statistics time dialog and stores CalendarUtil's
 * result for them in mCheckTime. It then calls renderWeekData and getFocusWeekTime, in that order.
 * Dismissing the dialog does nothing.
 */
package com.syradex.activity.focus

import com.syradex.fragment.tool.SelectStatisTimeDialogFragment
import com.syradex.util.appUtil.CalendarUtil

class SelectTimeDismissListener(private val activity: FocusStaticsActivity)
    : SelectStatisTimeDialogFragment.ShowDismissListen {
    override fun setOnCheck(data: Int, year: Int, month: Int) {
        // The day arrives as the first parameter but is passed third, after year and month.
        activity.mCheckTime = CalendarUtil.getWeekForMonthFirstDay(
            year, month, data
        )
        activity.renderWeekData()
        activity.getFocusWeekTime()
    }

    override fun onDismiss() {
    }
}
