/*
 * Enumerates the three buyer fields a change can target: name, mobile and email.
 */
package com.fe.calroro.model

enum class BuyerChangeType {
    NAME,
    MOBILE,
    E_MAIL
}
