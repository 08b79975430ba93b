/*
 * Lets other code ask the statistics activity to redraw its list, if an adapter is set.
 */
package com.syradex.activity.focus

class AdapterNotifier(private val activity: FocusStaticsActivity) {

    suspend fun notifyAdapter() {
        activity.baseAdapter?.notifyDataSetChanged()
    }
}
