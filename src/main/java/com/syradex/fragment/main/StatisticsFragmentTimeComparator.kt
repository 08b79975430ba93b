package com.syradex.fragment.main

import com.syradex.bean.SortConsumeData

/**
 * Orders SortConsumeData by time descending, so the longest-used entry comes first.
 */
class StatisticsFragmentTimeComparator : Comparator<SortConsumeData> {
    override fun compare(o1: SortConsumeData, o2: SortConsumeData): Int {
        return compareValues(o2.time, o1.time)
    }
}
