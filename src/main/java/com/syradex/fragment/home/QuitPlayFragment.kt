package com.syradex.fragment.home

/**
 * Same value as SelectRequestCode, so the code alone cannot distinguish them.
 */
const val SelectPlayRequestCode=3001
