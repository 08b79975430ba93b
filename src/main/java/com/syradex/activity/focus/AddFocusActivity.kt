package com.syradex.activity.focus

/**
 * Top-level constant, so any file can import it as SelectRequestCode.
 */
const val SelectRequestCode = 1001
