/*
 * Holds the bundle key under which RemindDialogFragment stores its type.
 */
@file:JvmName("RemindDialogFragmentKt")

package com.syradex.fragment.tool

val typeFlag:String = "ContentFlag"
