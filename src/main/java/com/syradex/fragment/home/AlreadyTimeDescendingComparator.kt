/*
 * Compares two AntiInfoData records by alreadyTime. The arguments go to compareValues in swapped
 * order, so the sort is descending.
 */
package com.syradex.fragment.home

import com.syradex.bean.anti.AntiInfoData

internal class AlreadyTimeDescendingComparator : java.util.Comparator<AntiInfoData> {
    /**
     * Orders by alreadyTime, largest first.
     */
    override fun compare(o: AntiInfoData, o1: AntiInfoData): Int= compareValues(o1.alreadyTime,o.alreadyTime)

}
