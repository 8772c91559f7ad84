/*
 * Pairs an optional AiProduct with an optional banner string, both defaulting null.
 */
package com.fe.calroro.model

data class TurnProductVO(
    val product: AiProduct? = null,
    val banner: String? = null
)
