/*
 * Orders WidgetDataShowData by sortOSPos, largest first, by passing o2 before o1 to compareValues;
 * 4 sorts ahead of 1.
 */
package com.syradex.fragment.main

import com.syradex.bean.widget.WidgetDataShowData

import java.util.Comparator

import kotlin.comparisons.compareValues

class MemorialSortComparator() : Comparator<WidgetDataShowData> {
    override fun compare(o1: WidgetDataShowData, o2: WidgetDataShowData): Int {
        return compareValues(o2.sortOSPos, o1.sortOSPos)
    }

}
