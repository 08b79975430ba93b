/*
 * Pairs an hour value with the usage time recorded for it.
 */
package com.syradex.bean.appUse

data class AppHourInfoData(
    var hour: Int,
    var useTime: Long
)
