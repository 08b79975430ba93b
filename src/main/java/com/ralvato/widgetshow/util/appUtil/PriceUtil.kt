/*
 * Converts prices held as integer fen into yuan, either as a Double or as a display string,
 * through one lazily created shared instance. Zero and negative prices return zero before any
 * division.
 */
package com.ralvato.widgetshow.util.appUtil

import com.syradex.util.appUtil.MathUtil

import java.text.DecimalFormat

/**
 * 价格换算的工具类
 */
class PriceUtil {

    companion object {
        private var instance: PriceUtil? = null

        /**
         * Builds the instance on first use; the second null check inside the lock stops two
         * threads that both saw null from each building one.
         */
        fun getInstance(): PriceUtil {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = PriceUtil()
                    }
                }
            }
            return instance!!
        }
    }


    /**
     * 将传入价格 分数 转化为元
     * @param price Int
     * @return Double
     */
    fun putFen2Yuan(price: Int): Double {
        if (price <= 0)
            return 0.00
        return MathUtil.div(price.toDouble(), 100.00, 2)
    }

    /**
     * 将传入价格 分数  转化为元 保留几位小数 文字形式
     * @param price Int
     * @return String
     */
    fun putFen2YuanStr(price: Int): String {
        if (price <= 0)
            return "0"
        // DecimalFormat with "#.##" drops trailing zeros, so a quotient of 12.50 prints as "12.5"
        // and 12.00 as "12".
        return DecimalFormat("#.##").format( MathUtil.div(price.toDouble(), 100.00, 2))
    }

}
