/*
 * Numbers the function entries 1 through 7, starting at 1 rather than 0, as companion values of
 * the runtime-retained IFunctionType.Flag annotation.
 */
package com.syradex.dao

interface IFunctionType {
    @Retention(
        AnnotationRetention.RUNTIME
    )
    annotation class Flag {
        companion object {
            val functionDaliy = 1    //每日基本信息
            val functionUseRecord = 2    //今日使用记录
            val functionWidget = 3    //桌面小部件
            val functionHabit = 4    //坚持打卡项
            val functionFocusRecord = 5 //专注记录
            val functionFocusPlan = 6  //专注计划
            val functionMoreSet = 7 //更多设置
        }
    }
}
