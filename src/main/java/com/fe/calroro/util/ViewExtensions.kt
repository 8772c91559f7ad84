package com.fe.calroro.util

import android.app.Activity
import android.view.View

/**
 * Kotlin forms of the ViewUtils and AndroidDeviceUtils helpers the screens call.
 */
fun Int.formatDollars(): String = ViewUtils.formatDollars(toLong())

fun Activity.hideKeyboard(view: View?) = AndroidDeviceUtils.hideKeyboard(this, view)

fun Activity.toggleKeyboard() = AndroidDeviceUtils.toggleKeyboard(this)
