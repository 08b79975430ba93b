package com.syradex.bean.appUse

/**
 * An app as the category screens list it. Equal by name, package and type, so a picked app is
 * found again in the selection set.
 */
data class SortAppInfo(
    var appName: String?,
    var appPackage: String,
    var appType: Int = 0
)
