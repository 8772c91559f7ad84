/*
 * Carries a list of dataId strings together with a memberId; either may be null.
 */
package com.fe.calroro.model

data class DeleteCvsStoreBody(
    val dataId: List<String>?,
    val memberId: String?
)
