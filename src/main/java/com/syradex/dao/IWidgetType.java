/*
 * Declares the string values that widget-type parameters and fields may take, grouped into nested
 * annotations, one per widget family, plus one annotation for sort keys. Each nested annotation
 * carries @StringDef with source retention. Android lint can therefore flag a String argument or
 * field marked with it whose value is not among the listed constants. At runtime the annotations
 * no longer exist and the members are plain implicitly public static final String constants. To
 * add a value, declare the constant and also add it to its group's @StringDef list, or lint
 * reports every guarded use of it.
 */
package com.syradex.dao;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/*
    主要作用1):区分不同组件在点击之后的不同的打开方式
    2):不同的组件对应的不同的排序  如果需要对组件增加类型则需要对xml 和逻辑进行新增
    3): 不同的组件对应不同的点击事件需要对xml 和逻辑进行新增
    */
public interface IWidgetType {



    /**
     * Lists all 27 clock values, 11 with the 2x2 prefix and 16 without. Lint treats the list as a
     * set, so its order need not follow the declaration order below.
     */
    @StringDef({
            ClockWidget.type2x2Clock_01,
            ClockWidget.type2x2Clock_02,
            ClockWidget.type2x2Clock_03,
            ClockWidget.type2x2Clock_04,
            ClockWidget.type2x2Clock_05,
            ClockWidget.type2x2Clock_06,
            ClockWidget.type2x2Clock_07,
            ClockWidget.type2x2Clock_08,
            ClockWidget.type2x2Clock_09,
            ClockWidget.type2x2Clock_10,
            ClockWidget.type2x2Clock_11,
            ClockWidget.typeClock_01,
            ClockWidget.typeClock_02,
            ClockWidget.typeClock_03,
            ClockWidget.typeClock_04,
            ClockWidget.typeClock_05,
            ClockWidget.typeClock_06,
            ClockWidget.typeClock_07,
            ClockWidget.typeClock_08,
            ClockWidget.typeClock_09,
            ClockWidget.typeClock_10,
            ClockWidget.typeClock_11,
            ClockWidget.typeClock_12,
            ClockWidget.typeClock_13,
            ClockWidget.typeClock_14,
            ClockWidget.typeClock_15,
            ClockWidget.typeClock_16
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface ClockWidget {

        // Each value is spelled exactly like its constant name. For the unprefixed typeClock
        // entries the grid size appears only in the trailing comment, because the name and value
        // carry none.
        String type2x2Clock_01 = "type2x2Clock_01";  //2*2 经典小确幸
        String typeClock_01 = "typeClock_01"; //4*1 简约经典格调
        String typeClock_02 = "typeClock_02"; //4*1 明亮古典时光
        String typeClock_03 = "typeClock_03"; //4*1 纯净淡雅

        // 2x2 and 4x1 entries are interleaved in declaration order. Nothing here depends on that
        // order, because each value is a distinct string.
        String type2x2Clock_02 = "type2x2Clock_02"; //2*2 梦幻蓝调
        String type2x2Clock_03 ="type2x2Clock_03";//2*2 縹緲迷离
        String type2x2Clock_04 ="type2x2Clock_04";//2*2 心静如水

        String typeClock_04 = "typeClock_04"; //4*1  京都御风
        String type2x2Clock_05 ="type2x2Clock_05";//2*2  舒适煦和
        String type2x2Clock_06 ="type2x2Clock_06";//2*2  淡然恒温
        String typeClock_05 = "typeClock_05"; //4*1 平安喜乐
        String typeClock_06 = "typeClock_06"; //4*1 心灵鸡汤
        String typeClock_07 = "typeClock_07"; //4*1 天天心情好
        String typeClock_08 = "typeClock_08"; //4*1 天天好心情
        String typeClock_09 = "typeClock_09"; //4*1 坚持不懈
        String type2x2Clock_07 ="type2x2Clock_07";//2*2  秋日之亮
        String type2x2Clock_08 ="type2x2Clock_08";//2*2 初冬时节
        String type2x2Clock_09 ="type2x2Clock_09";//2*2 崭新人生
        String type2x2Clock_10 ="type2x2Clock_10";//2*2 日历 新年快乐
        String type2x2Clock_11 ="type2x2Clock_11";//2*2 黑屏序号
        String typeClock_10 = "typeClock_10"; //4*1 温暖和煦
        String typeClock_11 = "typeClock_11"; //4*1 光明时代
        String typeClock_12 = "typeClock_12"; //4*1 获得新生
        String typeClock_13 = "typeClock_13"; //4*1 美立刻见
        String typeClock_14 = "typeClock_14"; //4*1 舞跃人生
        String typeClock_15 = "typeClock_15"; //4*1 桃李盛开
        // Last of the 16 unprefixed clock values. A seventeenth needs both a declaration in this
        // block and an entry in the @StringDef list above.
        String typeClock_16 = "typeClock_16"; //4*1 清晨彩虹
    }

    /************************** 习惯 ************************** */

    @StringDef({
            // Twelve habit values. The trailing comma after typeHabit_12 is legal in a Java array
            // initializer and adds no element.
            HabitWidget.typeHabit_01,
            HabitWidget.typeHabit_02,
            HabitWidget.typeHabit_03,
            HabitWidget.typeHabit_04,
            HabitWidget.typeHabit_05,
            HabitWidget.typeHabit_06,
            HabitWidget.typeHabit_07,
            HabitWidget.typeHabit_08,
            HabitWidget.typeHabit_09,
            HabitWidget.typeHabit_10,
            HabitWidget.typeHabit_11,
            HabitWidget.typeHabit_12,

    })
    @Retention(RetentionPolicy.SOURCE)
    @interface HabitWidget {

        // The suffixes are zero-padded to two digits, so the strings also sort lexicographically
        // in numeric order, for example "typeHabit_09" before "typeHabit_10". Without the padding,
        // "typeHabit_10" would sort before "typeHabit_9".
        String typeHabit_01 = "typeHabit_01";
        //4x1 清晨赞歌
        String typeHabit_02 = "typeHabit_02";
        //4x1  遨游天地
        String typeHabit_03 = "typeHabit_03";
        //4x1 笑口常开
        String typeHabit_04 = "typeHabit_04";
        //4x1 自我点赞
        String typeHabit_05 = "typeHabit_05";
        //4x1  落落寡欢
        String typeHabit_06 = "typeHabit_06";
        //4x1   自带滤镜
        String typeHabit_07 = "typeHabit_07";
        //4x1   东倒西歪
        String typeHabit_08 = "typeHabit_08";
        //4x1   嬿婉华美
        String typeHabit_09 = "typeHabit_09";
        //4x1   执着信念
        String typeHabit_10 = "typeHabit_10";
        //4x1  世界颜色
        String typeHabit_11 = "typeHabit_11";
        //4x1  初夏活泼
        String typeHabit_12 = "typeHabit_12";
        //4x1  偏居一隅
    }



    /**
     * Twenty-two countdown values, in six runs of three and two runs of two, with the numbering
     * jumping from 18 to 30. The strings are opaque keys, so nothing in this file relies on the
     * suffixes being contiguous.
     */
    @StringDef({
            CountDownWidget.typeCountDown_01,
            CountDownWidget.typeCountDown_02,
            CountDownWidget.typeCountDown_03,
            CountDownWidget.typeCountDown_04,
            CountDownWidget.typeCountDown_05,
            CountDownWidget.typeCountDown_06,
            CountDownWidget.typeCountDown_07,
            CountDownWidget.typeCountDown_08,
            CountDownWidget.typeCountDown_09,
            CountDownWidget.typeCountDown_10,
            CountDownWidget.typeCountDown_11,
            CountDownWidget.typeCountDown_12,
            CountDownWidget.typeCountDown_13,
            CountDownWidget.typeCountDown_14,
            CountDownWidget.typeCountDown_15,
            CountDownWidget.typeCountDown_16,
            CountDownWidget.typeCountDown_17,
            CountDownWidget.typeCountDown_18,
            CountDownWidget.typeCountDown_30,
            CountDownWidget.typeCountDown_31,
            CountDownWidget.typeCountDown_32,
            CountDownWidget.typeCountDown_33,

    })
    @Retention(RetentionPolicy.SOURCE)
    @interface CountDownWidget {

        //重要事件
        String typeCountDown_01 = "typeCountDown_01";
        String typeCountDown_02 = "typeCountDown_02";
        String typeCountDown_03 = "typeCountDown_03";


        //生日
        String typeCountDown_04 = "typeCountDown_04";
        String typeCountDown_05 = "typeCountDown_05";
        String typeCountDown_06 = "typeCountDown_06";

        //活动
        String typeCountDown_07 = "typeCountDown_07";
        String typeCountDown_08 = "typeCountDown_08";
        String typeCountDown_09 = "typeCountDown_09";


        //纪念日
        String typeCountDown_10 = "typeCountDown_10";
        String typeCountDown_11 = "typeCountDown_11";
        String typeCountDown_12 = "typeCountDown_12";


        //假期
        String typeCountDown_13 = "typeCountDown_13";
        String typeCountDown_14 = "typeCountDown_14";
        String typeCountDown_15 = "typeCountDown_15";

        //考试
        String typeCountDown_16 = "typeCountDown_16";
        String typeCountDown_17 = "typeCountDown_17";
        String typeCountDown_18 = "typeCountDown_18";

        //美味
        String typeCountDown_30 = "typeCountDown_30";
        // Each suffix must stay unused within the group. Two constants holding the same string
        // would be indistinguishable at runtime and in any comparison.
        String typeCountDown_31 = "typeCountDown_31";

        //啤酒
        String typeCountDown_32 = "typeCountDown_32";
        String typeCountDown_33 = "typeCountDown_33";


    }


    /************************** 表情 ************************** */


    @StringDef({
            // Twenty-one statement values. As in every group here, lint checks membership only
            // where the annotation is applied, so a String reaching a use through an unannotated
            // path is not checked.
            StatementWidget.typeStatement_01,
            StatementWidget.typeStatement_02,
            StatementWidget.typeStatement_03,
            StatementWidget.typeStatement_04,
            StatementWidget.typeStatement_05,
            StatementWidget.typeStatement_06,
            StatementWidget.typeStatement_07,
            StatementWidget.typeStatement_08,
            StatementWidget.typeStatement_09,
            StatementWidget.typeStatement_10,
            StatementWidget.typeStatement_11,
            StatementWidget.typeStatement_12,
            StatementWidget.typeStatement_13,
            StatementWidget.typeStatement_14,
            StatementWidget.typeStatement_15,
            StatementWidget.typeStatement_16,
            StatementWidget.typeStatement_17,
            StatementWidget.typeStatement_18,
            StatementWidget.typeStatement_19,
            StatementWidget.typeStatement_20,
            StatementWidget.typeStatement_21,
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface StatementWidget {

        //创意系列icon
        String typeStatement_01 = "typeStatement_01";
        String typeStatement_02 = "typeStatement_02";
        String typeStatement_03 = "typeStatement_03";
        String typeStatement_04 = "typeStatement_04";
        String typeStatement_05 = "typeStatement_05";

        //猫咪系列icon
        String typeStatement_06 = "typeStatement_06";
        String typeStatement_07 = "typeStatement_07";
        String typeStatement_08 = "typeStatement_08";
        String typeStatement_09 = "typeStatement_09";
        String typeStatement_10 = "typeStatement_10";

        String typeStatement_11 = "typeStatement_11";
        String typeStatement_12 = "typeStatement_12";
        String typeStatement_13 = "typeStatement_13";
        String typeStatement_14 = "typeStatement_14";
        String typeStatement_15 = "typeStatement_15";
        String typeStatement_16 = "typeStatement_16";
        String typeStatement_17 = "typeStatement_17";

        //星球系列icon
        String typeStatement_18 = "typeStatement_18";
        // These four close the group at 21 declared values, the same count as the @StringDef list
        // above.
        String typeStatement_19 = "typeStatement_19";
        String typeStatement_20 = "typeStatement_20";
        String typeStatement_21 = "typeStatement_21";

    }

    /************************** 工具 ************************** */

    @StringDef({
            // Unlike every other group in this interface, these values do not match their constant
            // names: typeTool_01 holds "typeTool_1", without the zero padding. Code that stores or
            // compares these strings has to use the constants, because a string rebuilt from the
            // constant name, such as "typeTool_01", would not equal any value here.
            ToolsWidget.typeTool_01,
            ToolsWidget.typeTool_02,
            ToolsWidget.typeTool_03,
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface ToolsWidget {

        //git向上滚动
        String typeTool_01 = "typeTool_1";
        //音乐 plus
        String typeTool_02 = "typeTool_2";
        //温馨小屋 plus
        String typeTool_03 = "typeTool_3";


    }



    /**
     * Fifteen memorial values, all with the 2x2 prefix. The suffixes run 01 to 12 and then 30 to
     * 32, the same gap pattern as the countdown group.
     */
    @StringDef({
            MemorialWidget.type2x2Memorial_01,
            MemorialWidget.type2x2Memorial_02,
            MemorialWidget.type2x2Memorial_03,
            MemorialWidget.type2x2Memorial_04,
            MemorialWidget.type2x2Memorial_05,
            MemorialWidget.type2x2Memorial_06,
            MemorialWidget.type2x2Memorial_07,
            MemorialWidget.type2x2Memorial_08,
            MemorialWidget.type2x2Memorial_09,
            MemorialWidget.type2x2Memorial_10,
            MemorialWidget.type2x2Memorial_11,
            MemorialWidget.type2x2Memorial_12,
            MemorialWidget.type2x2Memorial_30,
            MemorialWidget.type2x2Memorial_31,
            MemorialWidget.type2x2Memorial_32,
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface MemorialWidget {

        // The group-specific prefix keeps each value unique across the whole interface, for
        // example "type2x2Memorial_01" against "type2x2Photo_01".
        String type2x2Memorial_01 = "type2x2Memorial_01";
        String type2x2Memorial_02 = "type2x2Memorial_02";
        String type2x2Memorial_03 = "type2x2Memorial_03";
        String type2x2Memorial_04 = "type2x2Memorial_04";
        String type2x2Memorial_05 = "type2x2Memorial_05";
        String type2x2Memorial_06 = "type2x2Memorial_06";
        String type2x2Memorial_07 = "type2x2Memorial_07";
        String type2x2Memorial_08 = "type2x2Memorial_08";
        String type2x2Memorial_09 = "type2x2Memorial_09";
        String type2x2Memorial_10 = "type2x2Memorial_10";
        String type2x2Memorial_11 = "type2x2Memorial_11";
        String type2x2Memorial_12 = "type2x2Memorial_12";
        String type2x2Memorial_30 = "type2x2Memorial_30";
        String type2x2Memorial_31 = "type2x2Memorial_31";
        String type2x2Memorial_32 = "type2x2Memorial_32";

    }
    
    /**
     * Eleven photo values, all 2x2. Unlike the clock, calendar and weather groups, there is no
     * unprefixed family.
     */
    @StringDef({
            PhotoWidget.type2x2Photo_01,
            PhotoWidget.type2x2Photo_02,
            PhotoWidget.type2x2Photo_03,
            PhotoWidget.type2x2Photo_04,
            PhotoWidget.type2x2Photo_05,
            PhotoWidget.type2x2Photo_06,
            PhotoWidget.type2x2Photo_07,
            PhotoWidget.type2x2Photo_08,
            PhotoWidget.type2x2Photo_09,
            PhotoWidget.type2x2Photo_10,
            PhotoWidget.type2x2Photo_11,
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface PhotoWidget {

        String type2x2Photo_01 = "type2x2Photo_01";
        String type2x2Photo_02 = "type2x2Photo_02";
        String type2x2Photo_03 = "type2x2Photo_03";
        String type2x2Photo_04 = "type2x2Photo_04";
        String type2x2Photo_05 = "type2x2Photo_05";
        String type2x2Photo_06 = "type2x2Photo_06";
        String type2x2Photo_07 = "type2x2Photo_07";
        String type2x2Photo_08 = "type2x2Photo_08";
        String type2x2Photo_09 = "type2x2Photo_09";
        String type2x2Photo_10 = "type2x2Photo_10";
        String type2x2Photo_11 = "type2x2Photo_11";

    }



    /**
     * Twenty-four calendar values: eleven with the 2x2 prefix and thirteen without it. They are
     * listed here in declaration order.
     */
    @StringDef({
            CalendarWidget.type2x2Calendar_01,
            CalendarWidget.type2x2Calendar_02,
            CalendarWidget.type2x2Calendar_03,
            CalendarWidget.type2x2Calendar_04,
            CalendarWidget.type2x2Calendar_05,
            CalendarWidget.type2x2Calendar_06,
            CalendarWidget.type2x2Calendar_07,
            CalendarWidget.type2x2Calendar_08,
            CalendarWidget.type2x2Calendar_09,
            CalendarWidget.type2x2Calendar_10,
            CalendarWidget.type2x2Calendar_11,
            CalendarWidget.typeCalendar_01,
            CalendarWidget.typeCalendar_02,
            CalendarWidget.typeCalendar_03,
            CalendarWidget.typeCalendar_04,
            CalendarWidget.typeCalendar_05,
            CalendarWidget.typeCalendar_06,
            CalendarWidget.typeCalendar_07,
            CalendarWidget.typeCalendar_08,
            CalendarWidget.typeCalendar_09,
            CalendarWidget.typeCalendar_10,
            CalendarWidget.typeCalendar_11,
            CalendarWidget.typeCalendar_12,
            CalendarWidget.typeCalendar_13,


    })
    @Retention(RetentionPolicy.SOURCE)
    @interface CalendarWidget {

        String type2x2Calendar_01 = "type2x2Calendar_01";
        String type2x2Calendar_02 = "type2x2Calendar_02";
        String type2x2Calendar_03 = "type2x2Calendar_03";
        String type2x2Calendar_04 = "type2x2Calendar_04";
        String type2x2Calendar_05 = "type2x2Calendar_05";
        String type2x2Calendar_06 = "type2x2Calendar_06";
        String type2x2Calendar_07 = "type2x2Calendar_07";
        String type2x2Calendar_08 = "type2x2Calendar_08";
        String type2x2Calendar_09 = "type2x2Calendar_09";
        String type2x2Calendar_10 = "type2x2Calendar_10";
        String type2x2Calendar_11 = "type2x2Calendar_11";
        // The unprefixed calendar family restarts its suffixes at 01. typeCalendar_01 and
        // type2x2Calendar_01 are therefore distinct values that differ only by the 2x2 part.
        String typeCalendar_01 = "typeCalendar_01";
        String typeCalendar_02 = "typeCalendar_02";
        String typeCalendar_03 = "typeCalendar_03";
        String typeCalendar_04 = "typeCalendar_04";
        String typeCalendar_05 = "typeCalendar_05";
        String typeCalendar_06 = "typeCalendar_06";
        String typeCalendar_07 = "typeCalendar_07";
        String typeCalendar_08 = "typeCalendar_08";
        String typeCalendar_09 = "typeCalendar_09";
        String typeCalendar_10 = "typeCalendar_10";
        String typeCalendar_11 = "typeCalendar_11";
        String typeCalendar_12 = "typeCalendar_12";
        String typeCalendar_13 = "typeCalendar_13";

    }




    /**
     * Eighteen weather values: eight 2x2 entries and ten unprefixed ones. The blank line in the
     * body below separates the two families.
     */
    @StringDef({
            WeatherWidget.type2x2Weather_01,
            WeatherWidget.type2x2Weather_02,
            WeatherWidget.type2x2Weather_03,
            WeatherWidget.type2x2Weather_04,
            WeatherWidget.type2x2Weather_05,
            WeatherWidget.type2x2Weather_06,
            WeatherWidget.type2x2Weather_07,
            WeatherWidget.type2x2Weather_08,
            WeatherWidget.typeWeather_01,
            WeatherWidget.typeWeather_02,
            WeatherWidget.typeWeather_03,
            WeatherWidget.typeWeather_04,
            WeatherWidget.typeWeather_05,
            WeatherWidget.typeWeather_06,
            WeatherWidget.typeWeather_07,
            WeatherWidget.typeWeather_08,
            WeatherWidget.typeWeather_09,
            WeatherWidget.typeWeather_10,
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface WeatherWidget {

        String type2x2Weather_01 = "type2x2Weather_01";
        String type2x2Weather_02 = "type2x2Weather_02";
        String type2x2Weather_03 = "type2x2Weather_03";
        String type2x2Weather_04 = "type2x2Weather_04";
        String type2x2Weather_05 = "type2x2Weather_05";
        String type2x2Weather_06 = "type2x2Weather_06";
        String type2x2Weather_07 = "type2x2Weather_07";
        String type2x2Weather_08 = "type2x2Weather_08";

        // Unprefixed weather family, numbered 01 through 10 with no gaps.
        String typeWeather_01 = "typeWeather_01";
        String typeWeather_02 = "typeWeather_02";
        String typeWeather_03 = "typeWeather_03";
        String typeWeather_04 = "typeWeather_04";
        String typeWeather_05 = "typeWeather_05";
        String typeWeather_06 = "typeWeather_06";
        String typeWeather_07 = "typeWeather_07";
        String typeWeather_08 = "typeWeather_08";
        String typeWeather_09 = "typeWeather_09";
        String typeWeather_10 = "typeWeather_10";

    }


    /**
     * Nine sort keys whose names line up with the nine widget groups above. Nothing in this file
     * maps a widget type constant to its sort key.
     */
    @StringDef({
            SortWidget.SortCalendar,
            SortWidget.SortClock,
            SortWidget.SortCountDown,
            SortWidget.SortHabit,
            SortWidget.SortMemorial,
            SortWidget.SortPhoto,
            SortWidget.SortStatement,
            SortWidget.SortTool,
            SortWidget.SortWeather,

    })
    @Retention(RetentionPolicy.SOURCE)
    @interface SortWidget {

        // Each key is "Sort" plus a group word, but not always the annotation's word: the tools
        // group is ToolsWidget while its key is SortTool. The keys therefore cannot be derived
        // mechanically from the annotation names.
        String SortCalendar = "SortCalendar";
        String SortClock = "SortClock";
        String SortCountDown = "SortCountDown";
        String SortHabit = "SortHabit";
        String SortMemorial = "SortMemorial";
        String SortPhoto = "SortPhoto";
        String SortStatement = "SortStatement";
        String SortTool = "SortTool";
        String SortWeather = "SortWeather";

    }





}
