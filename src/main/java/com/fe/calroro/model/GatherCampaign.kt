/*
 * Groups a gather campaign's id, name and image with its products.
 */
package com.fe.calroro.model

data class GatherCampaign(
    val gatherId: String?,
    val name: String?,
    val image: String?,
    val products: List<AiProduct>?
)
