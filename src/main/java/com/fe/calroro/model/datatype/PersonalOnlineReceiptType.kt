/*
 * Names the two code kinds a personal online receipt can use.
 */
package com.fe.calroro.model.datatype

enum class PersonalOnlineReceiptType {
    MEMBER_RECEIPT_CODE,
    PHONE_RECEIPT_CODE
}
