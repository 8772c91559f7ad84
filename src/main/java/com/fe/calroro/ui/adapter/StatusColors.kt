/*
 * Maps a status id to a text color: "2" gives green, "99" gives blue, and any other value,
 * including null, gives red.
 */
package com.fe.calroro.ui.adapter

import androidx.core.content.ContextCompat
import com.fe.calroro.App
import com.calroro.mobileapp.R

/**
 * Text color for a delivery type status
 */
object StatusColors {

    fun getStatusColor(status: String?): Int = when (status) {
        "2" -> ContextCompat.getColor(App.appContext, R.color.green_90b772)
        "99" -> ContextCompat.getColor(App.appContext, R.color.blue_2828FF)
        else -> ContextCompat.getColor(App.appContext, R.color.red_f34f59)
    }
}
