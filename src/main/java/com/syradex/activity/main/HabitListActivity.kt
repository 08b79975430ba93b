package com.syradex.activity.main

/**
 * These are file-private, so the same names in TimeActivity.kt do not clash.
 */
private const val ADD_HABIT_RESQUEST=5001
private const val EDIT_HABIT_RESQUEST=5002
