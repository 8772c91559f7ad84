/*
 * Gathers a probability, a prize count, product vectors, banner and image strings, a banner event,
 * turn prize groups and message and animation strings into one immutable value; every field is
 * nullable and none has a default.
 */
package com.fe.calroro.model

data class DecryptProducts(
    val probability: Float?,
    val prizeCount: Int?,
    val pids: List<ProductVector>?,
    val banner: String?,
    val bannerEvent: TurnBannerEvent?,
    val smallBanner: String?,
    val titleImg: String?,
    val qrCodeImg: String?,
    val bigQrcodeImg: String?,
    val turnPrizeGroups: List<TurnPrizeGroup>?,
    val outOfStackMsg: String?,
    val animation: String?
)
