/*
 * Carries paging numbers as nullable Ints: total, perPage, currentPage and totalPage.
 */
package com.fe.calroro.model

data class Pagination(
    val total: Int?,
    val perPage: Int?,
    val currentPage: Int?,
    val totalPage: Int?
)
