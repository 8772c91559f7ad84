/*
 * Serializable entry of BSite, products and brand, each nullable and null by default.
 */
package com.fe.calroro.model

import java.io.Serializable

data class PersonalBSiteItem(
    val bsite: BSite? = null,
    val products: List<AiProduct>? = null,
    val brand: String? = null,
) : Serializable
