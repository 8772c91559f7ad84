/*
 * Holds an inquiry category's id and display name, both nullable.
 */
package com.fe.calroro.model

data class InquiryCategory(
        val categoryId: String?,
        val categoryName: String?
)
