/*
 * The list is a val, yet its ArrayList contents can still be mutated in place.
 */
package com.syradex.bean

data class WeekCheckData (
    val list:ArrayList<Int>,
    val isTop:Boolean
)
