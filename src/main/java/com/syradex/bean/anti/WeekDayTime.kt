/*
 * Mutable record of week and day labels, a Long day and optional AppAntiDayData.
 */
package com.syradex.bean.anti

data class WeekDayTime(
    var weekStr: String,
    var dayStr: Int,
    var day: Long,
    var data: AppAntiDayData?
)
