/*
 * Turns an integer code into a payment type by matching enum ordinals (Default is 1, ThirdParty is
 * 5); null or unmatched codes give Unknown.
 */
package com.fe.calroro.model

enum class CheckoutResultPayType {
    Unknown,
    Default,
    ATM,
    CreditCard,
    CreditCard3D,
    ThirdParty;

    companion object {
        /**
         * Reordering the entries changes every code's meaning.
         */
        fun toCheckoutResultPayType(value: Int?): CheckoutResultPayType {
            return when (value) {
                ATM.ordinal -> ATM
                Default.ordinal -> Default
                ThirdParty.ordinal -> ThirdParty
                CreditCard.ordinal -> CreditCard
                CreditCard3D.ordinal -> CreditCard3D
                else -> Unknown
            }
        }
    }
}
