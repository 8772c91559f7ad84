/*
 * Pairs each shipping way with its type string, an optional checkout body code and an optional
 * label; the companion maps a type string to a label.
 */
package com.fe.calroro.model

enum class ShippingWayType(val type: String, val checkoutBodyType: String?, val description: String?) {
    HOME("HOME", "EXP", null),
    WHD("WHD", "WHD", null),
    STORE("STORE", null, null),
    SEVEN("SEVEN_ELEVEN", "SVN", "7-11"),
    FAMILY("FAMILY", "FAM", "全家");

    companion object {

        /**
         * For example, "SEVEN_ELEVEN" yields "7-11", while HOME, WHD, STORE, unknown and null
         * input all yield null.
         */
        fun toCheckoutBodyType(value: String?): String? {
            var retString: String? = null
            when (value) {
                WHD.type -> retString = WHD.description
                SEVEN.type -> retString = SEVEN.description
                FAMILY.type -> retString = FAMILY.description
                HOME.type -> retString = HOME.description
            }
            return retString
        }
    }
}
