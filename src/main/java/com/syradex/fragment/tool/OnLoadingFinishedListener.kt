/*
 * Callback a loading dialog calls just before it closes itself.
 */
package com.syradex.fragment.tool

fun interface OnLoadingFinishedListener {
    fun onLoadingFinished()
}
