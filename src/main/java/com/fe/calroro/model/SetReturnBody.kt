/*
 * Bundles a member id with its return details; type and pushCfmFrom have fixed defaults.
 */
package com.fe.calroro.model

data class SetReturnBody(
    val memberId: String?,
    val type: String = "recall",
    val pushCfmFrom: String = "APP",
    val setReturnDetail: List<SetReturnDetail>?
)
