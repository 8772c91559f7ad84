/*
 * Mutable record of member profile fields; every property is a nullable var, so any can be left
 * unset.
 */
package com.fe.calroro.model

data class MemberInfoUpdate(
    var address: String?,
    var birth: String?,
    var email: String?,
    var gender: Int?,
    var memberId: Int?,
    var mobile: String?,
    var name: String?,
    var sendEdm: Int?,
    var sendSms: Int?,
    var zip: String?,
)
