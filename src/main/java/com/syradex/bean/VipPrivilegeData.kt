package com.syradex.bean

/**
 * Every field is read-only; change a privilege by copy, not assignment.
 */
data class VipPrivilegeData(

    val type: Int,
    //名字
    val title: String,
    //提示一句话
    val hint: String,
    //图片
    val icon: Int,
    //空图片
    val emptyIcon: Int
)
