/*
 * Serializable holder for a url, products and search dimension items, all nullable.
 */
package com.fe.calroro.model

import java.io.Serializable

data class AiShortcut (

    val url: String?,
    val products: List<AiProduct?>?,
    val searchDimension: List<DimensionItemVO?>?

) : Serializable
