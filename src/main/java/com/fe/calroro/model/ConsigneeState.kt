/*
 * Keeps a consignee's form fields as Compose mutable state and converts them into a selection
 * result. toSelectConsigneeResult first builds an Address from the chosen city, the chosen county
 * and the address text. It then builds a Consignee from the trimmed contact fields and pairs it
 * with the isPersistent flag.
 */
package com.fe.calroro.model

import androidx.compose.runtime.mutableStateOf

/**
 * States of Consignee
 */
class ConsigneeState {
    val id = mutableStateOf("")
    val name = mutableStateOf("")
    val phone = mutableStateOf("")
    val mobile = mutableStateOf("")
    val email = mutableStateOf("")
    val city = mutableStateOf<City?>(null)
    val county = mutableStateOf<County?>(null)
    val address = mutableStateOf("")
    val isPersistent = mutableStateOf(false)

    val enableEdit = mutableStateOf(true)

    fun toSelectConsigneeResult(isUserInputInfo: Boolean): SelectConsigneeResult {

        val address = Address().apply {
            // City and county fields are set only when a selection exists, so a null selection
            // leaves them unset on the Address.
            this@ConsigneeState.city.value?.let {
                setCity(it.id.toLong())
                setCityName(it.name)
            }

            this@ConsigneeState.county.value?.let {
                setCounty(it.id.toLong())
                setCountyName(it.name)
                setZip(it.zip)
            }

            setText(this@ConsigneeState.address.value)
        }

        return Consignee().apply {
            name = this@ConsigneeState.name.value.trim()
            // The mobile state feeds phone, and the phone state feeds telephone.
            phone = this@ConsigneeState.mobile.value.trim()
            telephone = this@ConsigneeState.phone.value.trim()
            email = this@ConsigneeState.email.value.trim()
            setAddress(address)
            isDefault = this.isDefault
            setUserInputInfo(isUserInputInfo)
            id = this@ConsigneeState.id.value
        }.run {
            SelectConsigneeResult(this, this@ConsigneeState.isPersistent.value)
        }
    }
}
