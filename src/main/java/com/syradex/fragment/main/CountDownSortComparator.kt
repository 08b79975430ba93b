/*
 * Orders WidgetDataShowData items by sortOSPos from highest to lowest by swapping the arguments to
 * compareValues, so 5 sorts before 2.
 */
package com.syradex.fragment.main

import com.syradex.bean.widget.WidgetDataShowData

import java.util.Comparator

import kotlin.comparisons.compareValues

class CountDownSortComparator() : Comparator<WidgetDataShowData> {
    override fun compare(first: WidgetDataShowData, second: WidgetDataShowData): Int {
        return compareValues(second.sortOSPos, first.sortOSPos)
    }
}
