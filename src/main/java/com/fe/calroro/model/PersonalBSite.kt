/*
 * Serializable pair of nullable brand and counter lists; counters defaults to null.
 */
package com.fe.calroro.model

import java.io.Serializable

data class PersonalBSite(
    val brands: List<SuperBrand>?,
    val counters: List<PersonalBSiteItem>? = null
) : Serializable
