/*
 * Three nullable string fields without defaults; callers must supply each, even if null.
 */
package com.fe.calroro.model

data class PersonalDiscountBody(
    val pinPageId: String?,
    val source: String?,
    val siteId: String?
)
