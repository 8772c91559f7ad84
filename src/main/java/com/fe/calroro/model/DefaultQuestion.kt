/*
 * Pairs a question's id and type with its text; all three strings are nullable.
 */
package com.fe.calroro.model

data class DefaultQuestion(
    val defaultQuestionId: String?,
    val questionType: String?,
    val question: String?
)
