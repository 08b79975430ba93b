/*
 * Mutable holder of an Int time with Long minimum and maximum bounds.
 */
package com.syradex.bean.anti

data class AntiTimeFormData(var time: Int, var minTime: Long, var maxTime: Long)
