package com.fe.calroro.model

/**
 * Both fields are nullable; products may be null as well as empty.
 */
data class LandingAi(
    val coverLayer: String?,
    val products: List<AiProduct>?
)
