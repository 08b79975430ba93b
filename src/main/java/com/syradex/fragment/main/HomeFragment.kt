package com.syradex.fragment.main

/**
 * File-private, so only code in this file can compare against it.
 */
private const val Pression_CODE = 1001
