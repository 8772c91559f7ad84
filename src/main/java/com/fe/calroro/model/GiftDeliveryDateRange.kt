package com.fe.calroro.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 可配送時間起訖
 *
 * @property start 最早可配送日
 * @property end 最晚可配送日
 * */
@Parcelize
data class GiftDeliveryDateRange(
    val start: String? = null,
    val end: String? = null
) : Parcelable
