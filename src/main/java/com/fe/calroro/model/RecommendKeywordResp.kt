/*
 * Pairs a nullable keyword with a nullable list of result strings.
 */
package com.fe.calroro.model

data class RecommendKeywordResp(
    val keyword: String?,
    val result: List<String>?
)
