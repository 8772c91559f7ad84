package com.fe.calroro.model

/**
 * The text fields and giftInfo may be null, but both lists are non-null and must always be
 * supplied, even if empty.
 */
data class DealOrderLogisticResp(val deliveryNo: String?, val logisticName: String?, val orderStatusList: List<DealOrderStatus>, val receiverName: String?, val receiverAddress: String?, val packageItems: List<PackageItem>, val giftInfo: GiftInfo?)
