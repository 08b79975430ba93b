/*
 * Record keyed by typeId whose count, time and progress can change in place.
 */
package com.syradex.bean

data class SortConsumeData(
    val typeId: Long,
    val name: String?,
    var count: Int,
    var time: Long,
    var progress: Double
){
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it.
     */
    var _Id:Long = 0L
}
