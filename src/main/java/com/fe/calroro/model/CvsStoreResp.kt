/*
 * Wraps a nullable list of CvsInfo together with a nullable integer limit.
 */
package com.fe.calroro.model

import com.fe.calroro.api.data.CvsInfo

data class CvsStoreResp(val info: List<CvsInfo>?, val limit: Int?)
