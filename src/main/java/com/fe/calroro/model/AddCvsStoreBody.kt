/*
 * Pairs a member id with a CvsInfo; either may be null.
 */
package com.fe.calroro.model

import com.fe.calroro.api.data.CvsInfo

data class AddCvsStoreBody(
    val memberId: String?,
    val data: CvsInfo?
)
