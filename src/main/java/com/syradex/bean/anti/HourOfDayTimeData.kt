/*
 * Mutable record of an hour, a Long time, and day start and end bounds.
 */
package com.syradex.bean.anti

data class HourOfDayTimeData(
    var hour: Int,
    var antiTime: Long,
    var dayTimeStart: Long,
    var dayTimeEnd: Long
)
