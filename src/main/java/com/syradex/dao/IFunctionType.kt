package com.syradex.dao

interface IFunctionType {
    @Retention(
        AnnotationRetention.RUNTIME
    )
    annotation class Flag {
        companion object {
            /**
             * Numbering starts at 1, unlike the other Int flag sets here, which start at 0.
             */
            val FunctionDaliy = 1    //每日基本信息
            val FunctionUseRecord = 2    //今日使用记录
            val FunctionWidget = 3    //桌面小部件
            val FunctionHabit = 4    //坚持打卡项
            val FunctionFocusRecord = 5 //专注记录
            val FunctionFocusPlan = 6  //专注计划
            val FunctionMoreSet = 7 //更多设置
        }
    }
}
