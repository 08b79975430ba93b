package com.syradex.bean

/**
 * The sign-up gift offered to a user who is not logged in: a discount of price yuan, valid for
 * hours after it is taken, offered only while isUse is true.
 */
class UserLoginGiftData(
    var isUse: Boolean = false,
    var hours: Int = 0,
    var price: Int = 0
)
