/*
 * Immutable record holding a type string, a name and an integer resId.
 */
package com.syradex.bean

data class ShareTypeData(
    val type: String,
    val name: String,
    val resId: Int
)
