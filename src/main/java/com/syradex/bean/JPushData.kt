/*
 * Immutable pair of an integer device id and an integer command code.
 */
package com.syradex.bean

data class JPushData (
    val deviceId: Int,
    val cmd: Int
)
