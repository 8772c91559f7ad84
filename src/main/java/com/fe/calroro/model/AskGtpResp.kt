/*
 * Response with question, search results and product list; only question is mutable.
 */
package com.fe.calroro.model

data class AskGtpResp (
    var question: String?,
    val searchResult: List<GtpSearchResult?>?,
    val productListResult: GptProductList?
)
