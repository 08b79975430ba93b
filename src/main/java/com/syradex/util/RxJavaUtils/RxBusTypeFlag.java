/*
 * Declares string constants inside the nested annotation type Flag, so callers refer to them as
 * RxBusTypeFlag.Flag.Name. Each value is spelled exactly like its field name. Only constants are
 * defined here, and no behaviour.
 */
package com.syradex.util.RxJavaUtils;

/**
 * Description: RxBus的type标识
 */
public interface RxBusTypeFlag {
    /**
     * Fields declared in an annotation type are implicitly public static final, and this
     * annotation declares no elements, so it serves only as a holder for constants. As
     * compile-time constants, the values are inlined into callers and can be used as switch case
     * labels. Keep every value distinct, because two fields with equal strings could not be told
     * apart by string comparison.
     */
    @interface Flag {
        String GetPhonePermission = "GetPhonePermission";             // 获取电话权限
        String EditSortAppBegin = "EditSortAppBegin";                 // 开始排序APP
        String EditFocusShow = "EditFocusShow";                       // 显示编辑专注界面
        String EditWidgetShow = "EditWidgetShow";                     // 显示编辑桌面小部件
        String ChangeFocusData = "ChangeFocusData";                   // 修改专注信息
        String ChangeWidget = "ChangeWidget";                         // 小部件信息变化
        String EditSortChange = "EditSortChange";                     // 排序变化
        String UpdateSort = "UpdateSort";                             // 更新排序
        String RefreshUserInfo = "RefreshUserInfo";                   // 刷新用户信息
        String DataChange = "DataChange";                             // 数据变化
        String LocalDataChange = "LocalDataChange";                   // 数据变化(本地)
        /**
         * Each value matches its field name, so a value can be traced back to its constant by
         * searching for that text.
         */
        String HomeOpenFlag = "HomeOpenFlag";                         // 返回首页
        String MainPos = "MainPos";                                   // 首页Home位置
        String System_Key = "System_Key";                             // 系统按键
        String PaySuccess = "PaySuccess";                             // 支付相关
        String PayFail = "PayFail";                                   // 支付相关
        String PayCancel = "PayCancel";                               // 支付取消
        String LoginIn = "LoginIn";                                   // 登录
        String LoginOut = "LoginOut";                                 // 登出
        String LoginTimeOut = "LoginTimeOut";                         // token过期
        String WidgetCreateSuccess = "WidgetCreateSuccess";           // 小部件创建成功
        String WidgetEditSuccess = "WidgetEditSuccess";               // 小部件编辑成功
        String WidgetAddDesktop = "WidgetAddDesktop";                 // 可以添加小部件
        String KeepOpenWhite = "KeepOpenWhite";                       // 保持亮屏
        String PhoneAntiWhite = "PhoneAntiWhite";                     // 防手机销号
        String FocusBegin = "FocusBegin";                             // 专注开始
        String FocusSuccess = "FocusSuccess";                         // 悬浮球开始计时
        String FocusEnd = "FocusEnd";                                 // 专注完结
        String HideFocusFloat = "HideFocusFloat";                     // 隐藏悬浮球状态
        String WidgetGetData = "WidgetGetData";                       // 小部件开始获取相关数据
        String FocusFloatDismiss = "FocusFloatDismiss";               // 悬浮球消失
        String HabitClockIn = "HabitClockIn";                         // 习惯打卡
    }
}
