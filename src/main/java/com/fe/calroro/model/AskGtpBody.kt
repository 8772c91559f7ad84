/*
 * Request body holding a pseudoId and the input text in desc.
 */
package com.fe.calroro.model

data class AskGtpBody(
    val pseudoId: String?,
    val desc: String?       // input text
)
