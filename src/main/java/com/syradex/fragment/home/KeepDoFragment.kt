package com.syradex.fragment.home

/**
 * Same value as SelectPlayRequestCode, so the code alone cannot distinguish them.
 */
const val SelectRequestCode=3001
