/*
 * Collects event names as String constants inside a nested annotation type, where each field is
 * implicitly public static final. Callers use the value, not the constant name, as the event name.
 */
package com.syradex.dao;

/**
 * 埋点事件参数
 */
public interface EventStatisticsInfo {
    @interface Str {

        /**增加时间项*/
        String create_time_item = "create_time_item";

        /**点击自习*/
        String click_self_study = "click_self-study";
        /**
         * Values in this group spell self-study with a hyphen while the constant names use
         * underscores; changing a value changes the event name itself.
         */
        String click_self_study_popup = "click_self-study_popup";
        String click_self_study_fixed = "click_self-study_fixed";
        /**使用桌面小部件*/
        String using_widget = "using_widget";

        /**查看专注统计数据*/
        String view_focus_statistics_data = "view_focus_statistics_data";
        /**进入冥想页面*/
        String on_meditation_mode = "on_meditation_mode";
        String on_status_focus = "on_status_focus";
        /**冥想默认模式*/
        String on_meditation_mode_default = "on_meditation_mode_default";
        /**冥想默认模式闹钟功能*/
        String on_meditation_mode_clock = "on_meditation_mode_clock";
        /**退出冥想模式*/
        String on_quit_play_mode = "on_quit_play_mode";
        /**主动点击支付的按钮*/
        String active_payment = "active_payment";
        String on_status_focus_payment = "on_status_focus_payment";

        /**创建打卡项*/
        String create_punch_items = "create_punch_items";

    }
}
