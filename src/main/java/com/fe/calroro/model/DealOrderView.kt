/*
 * Describes one row of an order list, with viewType telling row kinds apart and nullable, mutable
 * fields.
 */
package com.fe.calroro.model

/**
 * Built with only viewType, a row has zero amounts and counts, hasDivider true and the other flags
 * false.
 */
data class DealOrderView(
    val viewType: Int,
    var isSelectedAll: Boolean? = false,
    var order: DealOrders? = null,
    var hitCampaign: List<CampaignInfo>? = null,
    var reductionAmount: Int? = 0,
    var shippingFee: Int? = 0,
    var totalAmount: Int? = 0,
    var totalProductAmount: Int? = 0,
    var hasDivider: Boolean? = true,
    var hasGroupTitle: Boolean? = false,
    var hasGroupBoarder: Boolean? = false,
    var groupSupplierId: String? = null,
    var cartType: Int? = null,
    var shipFeeId: String? = null,
    var shipFeeRuleInfo: ShippingFeeRuleInfo? = null,
    var shipFeeRuleInfoCount: Int? = 0,
)
