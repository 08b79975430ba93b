/*
 * Holds a flag, name and description; only isGetIt is mutable after construction.
 */
package com.syradex.bean

data class ItemPermissionData(
    val flag:String,
    val name:String,
    val des :String,
    var  isGetIt:Boolean
)
