package com.syradex.bean.SortApp

/**
 * One hour of the day with the seconds spent in each category, keyed by category type code.
 */
class SortHourMapData {
    var hour: Int = 0
    var sortMap: HashMap<Int, Int>? = null
}
