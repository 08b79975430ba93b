/*
 * Orders AntiInfoData by alreadyTime from largest to smallest, because it compares the second
 * item's value against the first's.
 */
package com.syradex.activity.focus

import com.syradex.bean.anti.AntiInfoData

class AlreadyTimeDescendingComparator : Comparator<AntiInfoData> {

    override fun compare(first: AntiInfoData, second: AntiInfoData): Int = compareValues(second.alreadyTime, first.alreadyTime)

}
