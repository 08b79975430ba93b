/*
 * Maps an ISortAppType.Flag category code to the drawable shown on its type card, checking the six
 * categories in order.
 */
package com.syradex.dao

import com.syradex.R

object AppSortIconData {

    fun getSortIcon(type: Int): Int {
        if (type == ISortAppType.Flag.sortSocial) { //社交
            return R.drawable.ic_typecard_social
        } else if (type == ISortAppType.Flag.sortPlay) { //娱乐
            return R.drawable.ic_typecard_game

        } else if (type == ISortAppType.Flag.sortLife) { //生活
            return R.drawable.ic_typecard_life

        } else if (type == ISortAppType.Flag.sortOffice) {
            return R.drawable.ic_typecard_study

        } else if (type == ISortAppType.Flag.sortSystem) { //辅助
            return R.drawable.ic_typecard_system

        } else if (type == ISortAppType.Flag.sortVideo) { //视频
            return R.drawable.ic_typecard_video

        } else {
            // Any unmatched type returns 0, which is not a valid resource id, so callers must
            // handle it.
            return 0
        }
    }

}
