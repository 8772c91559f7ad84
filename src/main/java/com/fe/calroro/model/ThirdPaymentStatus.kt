/*
 * Lists third-party payment outcomes, each carrying a numeric typeId.
 */
package com.fe.calroro.model

enum class ThirdPaymentStatus(val typeId: Int) {

    UNKNOWN_ERROR(0),

    PAYMENT_FINISH(1),

    PENDING_PAYMENT(2),

    PAYMENT_EXPIRED(3),

    PAYMENT_CANCEL(4),

    PAYMENT_API_ERROR(1000);

    companion object {
        /**
         * Matches value against each constant's declaration position (ordinal), not typeId. For
         * example, 1 gives PAYMENT_FINISH and 5 gives PAYMENT_API_ERROR. Any other value,
         * including null, gives UNKNOWN_ERROR.
         */
        fun toThirdPaymentStatus(value: Int?) = when (value) {
            PAYMENT_FINISH.ordinal -> PAYMENT_FINISH
            PENDING_PAYMENT.ordinal -> PENDING_PAYMENT
            PAYMENT_EXPIRED.ordinal -> PAYMENT_EXPIRED
            PAYMENT_CANCEL.ordinal -> PAYMENT_CANCEL
            PAYMENT_API_ERROR.ordinal -> PAYMENT_API_ERROR
            else -> UNKNOWN_ERROR
        }
    }
}
