package com.syradex.dao

interface IAntiAppType {
    @Retention(
        AnnotationRetention.RUNTIME
    )
    /**
     * Values 0 to 5 are distinct app states; a new state needs an unused number.
     */
    annotation class Flag {
        companion object {
            val AntiWaitApp = 0   //待添加
            val AntiWhiteApp = 1  //白名单
            val AntiNormalApp = 2  //可用
            val AntiLimitApp = 3   //达到次数
            val AntiDisableApp = 4 //禁用
            val AntiSystemWhiteApp = 5 //系统白名单
        }
    }
}
