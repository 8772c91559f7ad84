/*
 * Holds a member's profile as a Serializable data class; Gson fills addressDetail from the addr
 * JSON key. clone copies another profile's fields into this instance in place, turning nulls into
 * empty strings, zero or NotDefine's ordinal.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MemberInfoDetail(
        var activatedStatus: Int?,
        @SerializedName("addr")
        var addressDetail: MemberAddressInfo?,
        var address: String?,
        var zipCode: String?,
        var birthdayDate: String?,
        var gender: Int?,
        var memberId: String?,
        var mobile: String?,
        var email: String?,
        var name: String?,
        var user: String?,
        var sendSms: Boolean? = false,
        var sendEdm: Boolean? = false,
        var sendAgreeTerm: Boolean? = true,
        var isfirst: Boolean? = false,
        var betaTestEnabled: Boolean? = false,
        var idNumber: String? = null,
        var isFetnet: Boolean? = false,
        var lineId: String? = null,
        var linePointBindingEnabled: Boolean = false,          // LINE Point 綁定狀態
        val canBindFetCoin: Boolean? = false
) : Serializable {

    /**
     * Only the fields assigned below are copied; status, flags, idNumber, lineId and the binding
     * fields keep their current values, and the method returns this rather than a new object.
     */
    fun clone(data: MemberInfoDetail): MemberInfoDetail {
        // A null birthday becomes an empty string, and the same rule holds for each string field
        // assigned below.
        birthdayDate = data.birthdayDate ?: ""
        // Copy address fields into the existing address, or reset to an empty address when none is given
        addressDetail = with(addressDetail ?: MemberAddressInfo("",0,"",0,"","","")) {
            if (data.addressDetail != null) {
                // Copies values into this profile's own address object rather than assigning
                // data's, so the two profiles never share one address instance.
                this?.zipCode = data.addressDetail?.zipCode?: ""
                this?.cityId = data.addressDetail?.cityId?: 0
                this?.cityName = data.addressDetail?.cityName?: ""
                this?.countyId = data.addressDetail?.countyId?: 0
                this?.countyName = data.addressDetail?.countyName?: ""
                this?.fullAddress = data.addressDetail?.fullAddress?: ""
                this?.partialAddress = data.addressDetail?.partialAddress?: ""
                this
            } else data.addressDetail ?: MemberAddressInfo("",0,"",0,"","","")
        }
        address = data.address?: ""
        zipCode = data.zipCode?: ""
        // A null gender becomes NotDefine's ordinal, 2, which toMemberGenderType turns into the
        // NotDefine label.
        gender = data.gender?: MemberGenderType.NotDefine.ordinal
        memberId = data.memberId?: ""
        mobile = data.mobile?: ""
        email = data.email?: ""
        name = data.name?: ""
        user = data.user?: ""
        return this
    }
}
