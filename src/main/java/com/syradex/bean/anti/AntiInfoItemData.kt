/*
 * Serializable holder of an Int state and three Long times, each zero by default.
 */
package com.syradex.bean.anti

import java.io.Serializable

data class AntiInfoItemData(
    var state: Int = 0,
    var antiTime: Long = 0,
    var timeStart: Long = 0,
    var timeEnd: Long = 0
) : Serializable
