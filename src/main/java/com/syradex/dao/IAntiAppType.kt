/*
 * Defines app status codes 0 to 5, distinct and contiguous, as companion values of a
 * runtime-retained annotation, read as IAntiAppType.Flag.name.
 */
package com.syradex.dao

interface IAntiAppType {
    @Retention(
        AnnotationRetention.RUNTIME
    )
    annotation class Flag {
        companion object {
            val antiWaitApp = 0   //待添加
            val antiWhiteApp = 1  //白名单
            val antiNormalApp = 2  //可用
            val antiLimitApp = 3   //达到次数
            val antiDisableApp = 4 //禁用
            val antiSystemWhiteApp = 5 //系统白名单
        }
    }
}
