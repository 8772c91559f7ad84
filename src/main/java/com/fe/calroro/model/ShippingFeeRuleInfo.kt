/*
 * Holds one shipping fee rule as a Parcelable data class, so it can travel in an Android Bundle or
 * Intent; every field is mutable.
 */
package com.fe.calroro.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ShippingFeeRuleInfo(var supplierId: String? = null,
                               var shippingWay: String?,
                               var preserve: String?,
                               var shipmentPreserve: String? = null,
                               var amount: Int?,
                               var threshold: Int?,
                               var totalProductAmount: Int? = 0,
                               var orderList: HashMap<String, Int>? = null,
                               var showMeetThresholdFeature: Boolean? = false,
                               var productSource: String?,
                               var redirectUrl: String?) : Parcelable
