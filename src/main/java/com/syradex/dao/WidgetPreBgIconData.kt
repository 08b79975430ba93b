/*
 * Maps a widget's category, type key and size to the drawable resource id used as its preview
 * image. The lookup nests string matches: the sort string picks a category, then the type string
 * picks the drawable. Size is checked only for the tool and memorial categories. Any combination
 * without a match falls through to 0 instead of a resource id.
 */
package com.syradex.dao

import com.syradex.R

object WidgetPreBgIconData {

    /**
     * The first matching branch returns at once. No inner when has an else, so an unmatched type
     * leaves the outer when and reaches the final return 0. Matching is exact and case-sensitive.
     * For example, sort "SortCountDown" with type "typeCountDown_07" returns 0, because numbers 07
     * to 12 and 16 to 29 have no case.
     */
    fun getPreBgIcon(type:String,sort:String,size:String):Int{
        when(sort){
            "SortCountDown" -> {
                // Countdown previews ignore size, so the same drawable is returned whatever size
                // string is passed.
                when(type){
                    "typeCountDown_01" -> {
                        return R.drawable.ic_widget_cds_preview_01
                    }
                    "typeCountDown_02" -> {
                        return R.drawable.ic_widget_cds_preview_02
                    }
                    "typeCountDown_03" -> {
                        return R.drawable.ic_widget_cds_preview_03
                    }
                    "typeCountDown_04" -> {
                        return R.drawable.ic_widget_cds_preview_04
                    }
                    "typeCountDown_05" -> {
                        return R.drawable.ic_widget_cds_preview_05
                    }
                    "typeCountDown_06" -> {
                        return R.drawable.ic_widget_cds_preview_06
                    }
                    "typeCountDown_13" -> {
                        // Types 13 to 15 and 30 to 33 resolve to the widget_countdown_pre
                        // drawables, while 01 to 06 use the ic_widget_cds_preview set.
                        return R.drawable.widget_countdown_pre_13
                    }
                    "typeCountDown_14" -> {
                        return R.drawable.widget_countdown_pre_14
                    }
                    "typeCountDown_15" -> {
                        return R.drawable.widget_countdown_pre_15
                    }
                    "typeCountDown_30"-> {
                        return R.drawable.widget_countdown_pre_30
                    }
                    "typeCountDown_31"-> {
                        return R.drawable.widget_countdown_pre_31
                    }
                    "typeCountDown_32"-> {
                        return R.drawable.widget_countdown_pre_32
                    }
                    "typeCountDown_33"-> {
                        return R.drawable.widget_countdown_pre_33
                    }
                }
            }
            "SortTool" -> {
                // Tool previews exist only for the exact size "Size_4x2". Any other size returns
                // 0, even with a valid typeTool key.
                if(size == "Size_4x2"){
                    when(type){
                        "typeTool_1"->{
                            return R.drawable.ic_widget_dash_preview
                        }
                        "typeTool_2"->{
                            return R.drawable.ic_widget_data_preview
                        }
                        "typeTool_3"->{
                            return R.drawable.ic_widget_sent_preview
                        }
                    }
                }
            }
            "SortMemorial" -> {
                // The "Size_4x2" branch is empty, so a memorial widget of that size always returns
                // 0. Every other size string, not only a 2x2 one, is matched against the
                // type2x2Memorial keys.
                when(size){
                    "Size_4x2" -> {

                    }
                    else -> {
                        // Keys 03 and 11 to 29 have no entry and yield 0. For example,
                        // "type2x2Memorial_03" with size "Size_2x2" returns 0.
                        when (type) {
                            "type2x2Memorial_01" -> {
                                return R.drawable.widget_memorial_2x2_pre_01
                            }
                            "type2x2Memorial_02" -> {
                                return R.drawable.widget_memorial_2x2_pre_02
                            }
                            "type2x2Memorial_04" -> {
                                return R.drawable.widget_memorial_2x2_pre_04
                            }
                            "type2x2Memorial_05" -> {
                                return R.drawable.ic_widget_pds_preview_05
                            }
                            "type2x2Memorial_06" -> {
                                return R.drawable.ic_widget_pds_preview_06
                            }
                            "type2x2Memorial_07" -> {
                                return R.drawable.ic_widget_pds_preview_07
                            }
                            "type2x2Memorial_08" -> {
                                return R.drawable.ic_widget_pds_preview_08
                            }
                            "type2x2Memorial_09" -> {
                                return R.drawable.ic_widget_pds_preview_09
                            }
                            "type2x2Memorial_10" -> {
                                return R.drawable.ic_widget_pds_preview_10
                            }
                            "type2x2Memorial_30" -> {
                                return R.drawable.ic_widget_pds_preview_30
                            }
                            "type2x2Memorial_31" -> {
                                return R.drawable.ic_widget_pds_preview_31
                            }
                            "type2x2Memorial_32" -> {
                                return R.drawable.ic_widget_pds_preview_32
                            }
                        }
                    }
                }
            }
            "SortHabit" ->{
                // Habit previews also ignore size. All twelve keys, 01 to 12, are mapped, mixing
                // the widget_habit_pre and ic_widget_target_preview drawable sets.
                when(type){
                    "typeHabit_01"->{
                        return R.drawable.widget_habit_pre_01
                    }
                    "typeHabit_02"->{
                        return R.drawable.ic_widget_target_preview_02
                    }
                    "typeHabit_03"->{
                        return R.drawable.ic_widget_target_preview_03
                    }
                    "typeHabit_04"->{
                        return R.drawable.ic_widget_target_preview_04
                    }
                    "typeHabit_05"->{
                        return R.drawable.ic_widget_target_preview_05
                    }
                    "typeHabit_06"->{
                        return R.drawable.ic_widget_target_preview_06
                    }
                    "typeHabit_07"->{
                        return R.drawable.widget_habit_pre_07
                    }
                    "typeHabit_08"->{
                        return R.drawable.widget_habit_pre_08
                    }
                    "typeHabit_09"->{
                        return R.drawable.ic_widget_target_preview_09
                    }
                    "typeHabit_10"->{
                        return R.drawable.ic_widget_target_preview_10
                    }
                    "typeHabit_11"->{
                        return R.drawable.ic_widget_target_preview_11
                    }
                    "typeHabit_12"->{
                        return R.drawable.ic_widget_target_preview_12
                    }
                }
            }
        }

        // This is reached for an unknown sort, an unmatched type, or a size that excludes the
        // type. Since 0 is never a valid Android resource id, callers can test for it before
        // loading a drawable.
        return 0
    }

}
