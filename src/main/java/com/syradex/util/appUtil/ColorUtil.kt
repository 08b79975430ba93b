/*
 * Converts a 0–100 opacity percentage into a two-digit uppercase hex alpha string, clamping
 * out-of-range input to FF or 00.
 */
package com.syradex.util.appUtil

import kotlin.math.roundToInt

object ColorUtil {

    fun alphaColor(trans: Int): String {
        return when {
            trans >= 100 -> "FF"
            trans <= 0 -> "00"
            else ->
                (MathUtil.div(trans, 100.0, 2) * 255).roundToInt().toString(16).toUpperCase().run {
                    if (length == 1) "0$this" else this
                }
        }
    }


}
