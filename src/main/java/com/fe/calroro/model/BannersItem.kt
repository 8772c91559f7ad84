/*
 * Read-only banner data whose four fields are nullable but must be passed explicitly.
 */
package com.fe.calroro.model

data class BannersItem(
    val imgUrl: String?,
    val redirectUrl: String?,
    val description: String?,
    val maskImgUrl: String?
)
