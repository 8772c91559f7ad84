/*
 * Gives each store chain one bit, so several chains can combine in one Int.
 */
package com.fe.calroro.model

enum class CvsBitMask(val value: Int) {
    STORE_7_11(0x01),
    STORE_FAMILY(0x02);

    companion object {
        /**
         * Combines both bits: 0x01 or 0x02 gives 0x03.
         */
        val defaultCvsBitMask: Int get() = STORE_7_11.value or STORE_FAMILY.value
    }
}
