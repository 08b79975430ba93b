/*
 * Holds the integer status field of a WeChat Pay order-query result.
 */
package com.ralvato.clockdesktop.Bean.wxPay

data class ResQueruOrderData(
    var status: Int
)
