/*
 * Mutable pair of a display string and its Int week value.
 */
package com.syradex.bean.anti

data class AntiTimeWeekData(var weekStr: String, var week: Int)
