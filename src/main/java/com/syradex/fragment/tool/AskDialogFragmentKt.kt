/*
 * Bundle keys shared by AskDialogFragment's factories and its initView.
 */
@file:JvmName("AskDialogFragmentKt")

package com.syradex.fragment.tool

val TitleFlag = "TitleFlag"

val ContentFlag = "ContentFlag"

val CancelFlag = "CancelFlag"

val OkFlag = "OkFlag"

val IsHaveCancel = "IsHaveCancel"
