/*
 * Groups bank, branch, account number and account name as nullable read-only values.
 */
package com.fe.calroro.model

data class RefundDetail(
    val bank: String?,
    val bankBranch: String?,
    val account: String?,
    val accountName: String?,
)
