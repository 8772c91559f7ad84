/*
 * Records a search: the search text is required, and the counts, title and Long timestamp are
 * optional. Serializable lets Java serialization write it.
 */
package com.fe.calroro.model

import java.io.Serializable

data class SearchTextInfo(val search: String,
                          val result: Int?,
                          val hit: Int?,
                          val title: String?,
                          val fuzzy: Int?,
                          val ts: Long?) : Serializable
