/*
 * Chooses the background drawable resource for an Android home-screen widget from three string
 * keys. sort picks the widget family, type picks the exact background within that family, and size
 * matters only for the SortMemorial family. Any combination the code does not list returns 0.
 */
package com.syradex.dao

import com.syradex.R

object WidgetOSBgIconData {

    //安卓桌面小部件背景背景
    fun getOSBgIcon(type: String, sort: String, size: String): Int {
        // Stays 0 when sort, type or size leads to no assignment, including a type string from one
        // family passed together with another family's sort.
        var bgResId: Int = 0
        // Matching is exact and case-sensitive. The numeric suffixes are sparse (the habit family
        // has only 02, 04, 06 and 09..12), so a key such as typeHabit_01 also returns 0.
        when (sort) {
            "SortHabit" -> when (type) {
                "typeHabit_02" -> bgResId = R.drawable.ic_widget_target_img_02
                "typeHabit_04" -> bgResId = R.drawable.ic_widget_target_img_04
                "typeHabit_06" -> bgResId = R.drawable.ic_widget_target_img_06
                "typeHabit_09" -> bgResId = R.drawable.ic_widget_target_img_09
                "typeHabit_10" -> bgResId = R.drawable.ic_widget_target_img_10
                "typeHabit_11" -> bgResId = R.drawable.ic_widget_target_img_11
                "typeHabit_12" -> bgResId = R.drawable.ic_widget_target_img_12
            }
            "SortCountDown" -> when (type) {
                "typeCountDown_01" -> bgResId = R.drawable.ic_widget_cds_img_01
                "typeCountDown_02" -> bgResId = R.drawable.ic_widget_cds_img_02
                "typeCountDown_03" -> bgResId = R.drawable.ic_widget_cds_img_03
                "typeCountDown_04" -> bgResId = R.drawable.ic_widget_cds_img_04
                "typeCountDown_05" -> bgResId = R.drawable.ic_widget_cds_img_05
                "typeCountDown_06" -> bgResId = R.drawable.ic_widget_cds_img_06
                "typeCountDown_13" -> bgResId = R.drawable.ic_widget_countdown_bg_13
                "typeCountDown_14" -> bgResId = R.drawable.ic_widget_countdown_bg_14
                "typeCountDown_15" -> bgResId = R.drawable.ic_widget_countdown_bg_15
                "typeCountDown_30" -> bgResId = R.drawable.ic_widget_countdown_bg_30
                "typeCountDown_31" -> bgResId = R.drawable.ic_widget_countdown_bg_31
                "typeCountDown_32" -> bgResId = R.drawable.ic_widget_countdown_bg_32
                "typeCountDown_33" -> bgResId = R.drawable.ic_widget_countdown_bg_33
            }

            "SortMemorial" -> {
                //4*2 没有背景图,其余尺寸用2*2背景
                if (size != "Size_4x2") {
                    // Reached for every size other than Size_4x2, for example Size_2x2 or any
                    // unrecognised size, and all of these share the 2x2 table. Some of its keys
                    // resolve to ic_widget_pds_img_* rather than to memorial-named drawables.
                    when (type) {
                        "type2x2Memorial_02" -> bgResId = R.drawable.ic_widget_2x2_memorial_bg_02
                        "type2x2Memorial_04" -> bgResId = R.drawable.ic_widget_2x2_memorial_bg_04
                        "type2x2Memorial_05" -> bgResId = R.drawable.ic_widget_pds_img_05
                        "type2x2Memorial_06" -> bgResId = R.drawable.ic_widget_pds_img_06
                        "type2x2Memorial_07" -> bgResId = R.drawable.ic_widget_pds_img_07
                        "type2x2Memorial_08" -> bgResId = R.drawable.ic_widget_pds_img_08
                        "type2x2Memorial_09" -> bgResId = R.drawable.ic_widget_pds_img_09
                        "type2x2Memorial_10" -> bgResId = R.drawable.ic_widget_pds_img_10
                        "type2x2Memorial_30" -> bgResId = R.drawable.ic_widget_pds_img_30
                        "type2x2Memorial_31" -> bgResId = R.drawable.ic_widget_pds_img_31
                        "type2x2Memorial_32" -> bgResId = R.drawable.ic_widget_pds_img_32
                    }
                }
            }

        }
        // Returns the matched background, or 0 when no background applies, for example any
        // memorial type with size Size_4x2.
        return bgResId
    }

}
