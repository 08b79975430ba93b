/*
 * Holds a key as two strings: its type label and its content.
 */
package com.syradex.bean.key

data class RsaKeyData(
    val keyType: String, //类型
    val keyValue: String //内容
)
