/*
 * Groups a cart's type and title with its shipping-fee groups.
 */
package com.fe.calroro.model

data class DealOrdersInfo(val cartType : Int?,
                          val cartTitle : String?,
                          var shippingFeeGroup : List<ShippingGroup>? = null)
