package com.syradex.fragment.main

/**
 * These request codes must stay distinct so one never matches the other.
 */
const val ADD_HABIT_RESQUEST = 5001

const val EDIT_HABIT_RESQUEST = 5002
