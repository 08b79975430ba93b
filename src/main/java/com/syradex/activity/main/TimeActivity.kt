package com.syradex.activity.main

/**
 * These are file-private, so they do not clash with the same names in HabitListActivity.kt.
 */
private const val ADD_HABIT_RESQUEST=5001
private const val EDIT_HABIT_RESQUEST=5002
