/*
 * Formats a double with at most two decimals, dropping trailing zeros.
 */
package com.syradex.util.appUtil

import java.text.DecimalFormat

object FormatUtil {
    fun getFormatZero(number: Double): String {
        val df = DecimalFormat("#.##")
        return df.format(number)
    }
}
