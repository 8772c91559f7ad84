package com.fe.calroro.model

/**
 * Carries one nullable deal id, with equality and copy supplied by the data class.
 */
data class DealDetailBody(val dealId: String?)
