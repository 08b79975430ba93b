/*
 * Immutable data class holding an integer id with top and bottom color strings.
 */
package com.syradex.bean

data class ColorResBean(
    val _id:Int,
    val topColor:String,
    val botColor:String
)
