/*
 * Serializable layout data; every field defaults to null, allowing empty construction.
 */
package com.fe.calroro.model

import java.io.Serializable

data class PriceLayout(
    val template: String? = null,
    val primaryPeriod: Int? = null,
    val activePeriods: List<ActivePeriod>? = null
) : Serializable
