/*
 * Asks FocusStaticsTomatoDialogFragment's baseAdapter to rebind all rows, and skips the call while
 * that adapter is null.
 */
package com.syradex.fragment.home

internal class FocusStaticsTomatoNotifier(private val fragment: FocusStaticsTomatoDialogFragment) {
    fun notifyChanged() {
        val adapter = fragment.baseAdapter
        if (adapter != null) {
            adapter.notifyDataSetChanged()
        }
    }
}
