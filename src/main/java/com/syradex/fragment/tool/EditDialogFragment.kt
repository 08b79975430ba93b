package com.syradex.fragment.tool

/**
 * Request code for this file only; results are matched against 1001.
 */
private val SelectRequestCode = 1001
