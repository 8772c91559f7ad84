/*
 * Names the two kinds of chat question: deal and product.
 */
package com.fe.calroro.model

enum class ChatQuestionType {
    DEAL, PRODUCT
}
