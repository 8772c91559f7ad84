/*
 * Defines two constants, TITLE and DATA, naming kinds of message views.
 */
package com.fe.calroro.model

enum class MessageViewType {
    TITLE,
    DATA
}
