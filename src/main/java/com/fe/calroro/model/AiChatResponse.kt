/*
 * Carries an AI chat reply's keywords, recommendation, products and brands, all nullable.
 */
package com.fe.calroro.model

data class AiChatResponse(
    val kwsString: String?,
    val recommendation: String?,
    val pids: List<AiProduct>?,
    val brands: List<String>?
)
