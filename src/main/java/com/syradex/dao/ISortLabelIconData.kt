/*
 * Maps a label number to the drawable resource ID of its label icon.
 */
package com.syradex.dao

import com.syradex.R

object ISortLabelIconData {
    fun getIcon(sort: Int): Int {
        // Numbers 1 to 20 each pick a different icon, and the icon suffix does not follow the
        // number: 1 gives ic_label_09 and 20 gives ic_label_05.
        val listImgID: Int = when (sort) {
            1 -> R.drawable.ic_label_09
            2 -> R.drawable.ic_label_20
            3 -> R.drawable.ic_label_02
            4 -> R.drawable.ic_label_11
            5 -> R.drawable.ic_label_04
            6 -> R.drawable.ic_label_03
            7 -> R.drawable.ic_label_06
            8 -> R.drawable.ic_label_07
            9 -> R.drawable.ic_label_08
            10 -> R.drawable.ic_label_10
            11 -> R.drawable.ic_label_12
            12 -> R.drawable.ic_label_13
            13 -> R.drawable.ic_label_14
            14 -> R.drawable.ic_label_15
            15 -> R.drawable.ic_label_16
            16 -> R.drawable.ic_label_17
            17 -> R.drawable.ic_label_18
            18 -> R.drawable.ic_label_19
            19 -> R.drawable.ic_label_21
            20 -> R.drawable.ic_label_05
            else -> R.drawable.ic_label_01
        }
        // The else branch gives ic_label_01 for 0, negatives and anything above 20, so the result
        // is never 0.
        return listImgID
    }
}
