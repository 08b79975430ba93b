/*
 * Turns a widget's category, size and style key strings into a new view object for that style. The
 * single method createWidget tests four category blocks in turn. Inside a matching block, a when
 * on the style key builds the view with the given Context and returns it at once. Each block
 * compares sort against a different constant, so at most one block runs, and a key not listed
 * there falls through to the final null. Views come from two packages but are all returned through
 * the IWidgetLogic alias.
 */
package com.syradex.widget.view

import android.content.Context
import com.ralvato.widgetshow.widget.view.IWidgetFactory
import com.ralvato.widgetshow.widget.view.countDown.CountDown_13_WidgetView
import com.ralvato.widgetshow.widget.view.countDown.CountDown_14_WidgetView
import com.ralvato.widgetshow.widget.view.countDown.CountDown_15_WidgetView
import com.ralvato.widgetshow.widget.view.habit.Habit_01_WidgetView
import com.ralvato.widgetshow.widget.view.habit.Habit_07_WidgetView
import com.ralvato.widgetshow.widget.view.habit.Habit_08_WidgetView
import com.ralvato.widgetshow.widget.view.memorial_2x2.Memorial_2x2_06_WidgetView
import com.syradex.widget.view.countdown.CountDown_01_WidgetView
import com.syradex.widget.view.countdown.CountDown_02_WidgetView
import com.syradex.widget.view.countdown.CountDown_03_WidgetView
import com.syradex.widget.view.countdown.CountDown_04_WidgetView
import com.syradex.widget.view.countdown.CountDown_05_WidgetView
import com.syradex.widget.view.countdown.CountDown_06_WidgetView
import com.syradex.widget.view.countdown.CountDown_30_WidgetView
import com.syradex.widget.view.countdown.CountDown_31_WidgetView
import com.syradex.widget.view.countdown.CountDown_32_WidgetView
import com.syradex.widget.view.habit.Habit_02_WidgetView
import com.syradex.widget.view.habit.Habit_03_WidgetView
import com.syradex.widget.view.habit.Habit_04_WidgetView
import com.syradex.widget.view.habit.Habit_05_WidgetView
import com.syradex.widget.view.habit.Habit_06_WidgetView
import com.syradex.widget.view.habit.Habit_09_WidgetView
import com.syradex.widget.view.habit.Habit_10_WidgetView
import com.syradex.widget.view.habit.Habit_11_WidgetView
import com.syradex.widget.view.habit.Habit_12_WidgetView
import com.syradex.widget.view.memorial.Memorial_2x2_01_WidgetView
import com.syradex.widget.view.memorial.Memorial_2x2_02_WidgetView
import com.syradex.widget.view.memorial.Memorial_2x2_04_WidgetView
import com.syradex.widget.view.memorial.Memorial_2x2_05_WidgetView
import com.syradex.widget.view.memorial.Memorial_2x2_07_WidgetView
import com.syradex.widget.view.memorial.Memorial_2x2_08_WidgetView
import com.syradex.widget.view.memorial.Memorial_2x2_09_WidgetView
import com.syradex.widget.view.memorial.Memorial_2x2_10_WidgetView
import com.syradex.widget.view.memorial.Memorial_2x2_30_WidgetView
import com.syradex.widget.view.memorial.Memorial_2x2_31_WidgetView
import com.syradex.widget.view.memorial.Memorial_2x2_32_WidgetView
import com.syradex.widget.view.tool.Tools4x2_01_WidgetView
import com.syradex.widget.view.tool.Tools4x2_02_WidgetView
import com.syradex.widget.view.tool.Tools4x2_03_WidgetView

// Every style is handed back as the base type, so callers need no type argument.
private typealias T = IWidgetLogic

/**
 * Holds no state, so one instance can serve any number of calls; each call builds a fresh view
 * rather than reusing one.
 */
class WidgetFactoryImp : IWidgetFactory() {
    /**
     * Returns null when type or sort is null, when sort matches none of the four category
     * constants, when the matched category's size rule fails, or when the key is not listed, so
     * callers must handle null. All checks use ==, so keys match exactly and case-sensitively.
     */
    override fun createWidget(context: Context, type: String?, sort: String?, size: String?): T? {
        //纪念日
        if (sort == "SortMemorial" && size != "Size_4x2" && type != null) {
            // Memorial styles accept any size except "Size_4x2", a null size included. For
            // example, sort "SortMemorial", size null, type "type2x2Memorial_05" returns a
            // Memorial_2x2_05_WidgetView, while the same call with size "Size_4x2" skips this
            // block and ends at return null. Key "type2x2Memorial_03" has no branch and also
            // yields null.
            when (type) {
                "type2x2Memorial_01" -> {
                    // The cast to T is checked at run time, so a view class that did not implement
                    // IWidgetLogic would throw ClassCastException here rather than return null.
                    return Memorial_2x2_01_WidgetView(context) as T
                }
                "type2x2Memorial_02" -> {
                    return Memorial_2x2_02_WidgetView(context) as T
                }
                "type2x2Memorial_04" -> {
                    return Memorial_2x2_04_WidgetView(context) as T
                }
                "type2x2Memorial_05" -> {
                    return Memorial_2x2_05_WidgetView(context) as T
                }
                "type2x2Memorial_06" -> {
                    return Memorial_2x2_06_WidgetView(context) as T
                }
                "type2x2Memorial_07" -> {
                    return Memorial_2x2_07_WidgetView(context) as T
                }
                "type2x2Memorial_08" -> {
                    return Memorial_2x2_08_WidgetView(context) as T
                }
                "type2x2Memorial_09" -> {
                    return Memorial_2x2_09_WidgetView(context) as T
                }
                "type2x2Memorial_10" -> {
                    return Memorial_2x2_10_WidgetView(context) as T
                }
                "type2x2Memorial_30" -> {
                    return Memorial_2x2_30_WidgetView(context) as T
                }
                "type2x2Memorial_31" -> {
                    return Memorial_2x2_31_WidgetView(context) as T
                }
                "type2x2Memorial_32" -> {
                    return Memorial_2x2_32_WidgetView(context) as T
                }
            }
        }
        //工具栏
        if (sort == "SortTool" && size == "Size_4x2" && type != null) {
            // Tool styles take the opposite size rule from memorials: they are built only when
            // size is exactly "Size_4x2", so "SortTool" with a null or other size returns null.
            // Their keys use a single digit, as in "typeTool_2", unlike the zero-padded keys of
            // the other categories.
            when (type) {
                "typeTool_1" -> {
                    return Tools4x2_01_WidgetView(context) as T
                }
                "typeTool_2" -> {
                    return Tools4x2_02_WidgetView(context) as T
                }
                "typeTool_3" -> {
                    return Tools4x2_03_WidgetView(context) as T
                }
            }
        }
        //倒数日
        if (sort == "SortCountDown" && type != null) {
            // Count-down styles ignore size, so "SortCountDown" with "typeCountDown_03" returns
            // the same view for any size, null included. Numbering jumps from 06 to 13 and from 15
            // to 30, and keys in those gaps return null.
            when (type) {
                "typeCountDown_01" -> {
                    return CountDown_01_WidgetView(context) as T
                }
                "typeCountDown_02" -> {
                    return CountDown_02_WidgetView(context) as T
                }
                "typeCountDown_03" -> {
                    return CountDown_03_WidgetView(context) as T
                }
                "typeCountDown_04" -> {
                    return CountDown_04_WidgetView(context) as T
                }
                "typeCountDown_05" -> {
                    return CountDown_05_WidgetView(context) as T
                }
                "typeCountDown_06" -> {
                    return CountDown_06_WidgetView(context) as T
                }
                "typeCountDown_13" -> {
                    // Keys 13 to 15 build views from the other imported package, which callers
                    // cannot tell apart because every view is returned as T.
                    return CountDown_13_WidgetView(context) as T
                }
                "typeCountDown_14" -> {
                    return CountDown_14_WidgetView(context) as T
                }
                "typeCountDown_15" -> {
                    return CountDown_15_WidgetView(context) as T
                }
                "typeCountDown_30" -> {
                    return CountDown_30_WidgetView(context) as T
                }
                "typeCountDown_31" -> {
                    return CountDown_31_WidgetView(context) as T
                }
                "typeCountDown_32" -> {
                    return CountDown_32_WidgetView(context) as T
                }
            }
        }
        //习惯打卡
        if (sort == "SortHabit" && type != null) {
            // Habit styles also ignore size; keys 01 through 12 each map to the view of the same
            // number, and any other key returns null.
            when (type) {
                "typeHabit_01" -> {
                    return Habit_01_WidgetView(context) as T
                }
                "typeHabit_02" -> {
                    return Habit_02_WidgetView(context) as T
                }
                "typeHabit_03" -> {
                    return Habit_03_WidgetView(context) as T
                }
                "typeHabit_04" -> {
                    return Habit_04_WidgetView(context) as T
                }
                "typeHabit_05" -> {
                    return Habit_05_WidgetView(context) as T
                }
                "typeHabit_06" -> {
                    return Habit_06_WidgetView(context) as T
                }
                "typeHabit_07" -> {
                    return Habit_07_WidgetView(context) as T
                }
                "typeHabit_08" -> {
                    return Habit_08_WidgetView(context) as T
                }
                "typeHabit_09" -> {
                    return Habit_09_WidgetView(context) as T
                }
                "typeHabit_10" -> {
                    return Habit_10_WidgetView(context) as T
                }
                "typeHabit_11" -> {
                    return Habit_11_WidgetView(context) as T
                }
                "typeHabit_12" -> {
                    return Habit_12_WidgetView(context) as T
                }
            }
        }

        // Reached only when no branch above returned, which covers every unrecognised combination
        // of sort, size and type.
        return null
    }
}
