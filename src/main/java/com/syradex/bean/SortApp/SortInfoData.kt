package com.syradex.bean.SortApp

/**
 * One app category in the usage statistics: its name, its type code, the packages in it, the time
 * spent in them and that time's share (pro, percent) of the total.
 */
class SortInfoData(var name: String?, var types: Int) {
    var appNames: List<String>? = null
    var useTime: Long = 0
    var pro: Float = 0f
}
