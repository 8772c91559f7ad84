/*
 * Maps whole and partial returns to their string codes.
 */
package com.fe.calroro.model

enum class ReturnType(val value: String) {
    All("all"),
    Partial("partial");

    companion object {
        /**
         * Turns the flag into a code: true gives "all", false gives "partial".
         */
        fun getReturnType(isAllReturn: Boolean): String {
            return if (isAllReturn) All.value
            else Partial.value
        }
    }
}
