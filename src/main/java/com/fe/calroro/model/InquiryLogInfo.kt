/*
 * Holds one inquiry record with its identifiers, question, reply, creation time and integer
 * status.
 */
package com.fe.calroro.model

data class InquiryLogInfo(
        val caseId: String?,
        val caseNo: String?,
        val replyId: String?,
        val question: String?,
        val reply: String?,
        val sizeId: String?,
        val createTime: String?,
        val status: Int?
)
