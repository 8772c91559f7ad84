/*
 * Holds buyer and consignee form state for a consignee screen and fills it from either the member
 * profile or a chosen consignee. fetchMemberDetail loads the member off the main thread, converts
 * it to a Consignee and posts both the record and whether it is complete. applyBuyer and
 * applyConsignee copy data into the BuyerInfoState and ConsigneeState holders, and
 * getBuyerInfoResult and buildConsigneeResult later turn those holders into result objects.
 * applyConsignee clears the form first, so fields missing from the new data do not keep old
 * values.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fe.calroro.model.Address
import com.fe.calroro.model.BuyerInfoState
import com.fe.calroro.model.City
import com.fe.calroro.model.Consignee
import com.fe.calroro.model.ConsigneeState
import com.fe.calroro.model.County
import com.fe.calroro.model.SelectBuyerResult
import com.fe.calroro.repository.MemberDataRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConsigneeFragmentViewModel() : ViewModel() {

    private val repository by lazy { createRepository() }

    val buyerInfo = BuyerInfoState()

    val consigneeState = ConsigneeState()

    private val mutableSelectedConsignee = MutableLiveData<Consignee?>(null)
    val currentConsignee: LiveData<Consignee?> = mutableSelectedConsignee

    val flag = MediatorLiveData<Boolean>()

    private var selected = false

    private val mutableValid = MutableLiveData<Boolean?>()
    val valid: LiveData<Boolean?> = mutableValid

    private val mutableMemberConsignee = MutableLiveData<Consignee?>(null)
    val memberConsignee: LiveData<Consignee?> = mutableMemberConsignee

    private val requireRepository: MemberDataRepo
        get() = repository

    private fun createRepository() =
        MemberDataRepo()


    /**
     * True only when name, phone, city name, county name and address text are all non-null and
     * non-empty; a null consignee gives false, and email, telephone and zip are not checked.
     */
    fun isConsigneeComplete(consignee: Consignee?): Boolean {
        return consignee?.name.isNullOrEmpty().not()
                && (consignee?.phone.isNullOrEmpty().not())
                && (consignee?.address?.cityName.isNullOrEmpty().not())
                && (consignee?.address?.countyName.isNullOrEmpty().not())
                && (consignee?.address?.text.isNullOrEmpty().not())
    }

    /**
     * Resets each listed field to empty or null and re-enables editing; the id field is not
     * touched here.
     */
    fun clearForm() {
        consigneeState.name.value = ""
        consigneeState.mobile.value = ""
        consigneeState.phone.value = ""
        consigneeState.email.value = ""
        consigneeState.city.value = null
        consigneeState.county.value = null
        consigneeState.address.value = ""
        consigneeState.enableEdit.value = true
    }

    /**
     * Runs on the IO dispatcher, so results go out with postValue; when the repository returns
     * null nothing is posted and the call returns null. Missing city or county ids become 0, and
     * the member's mobile fills both phone and telephone.
     */
    suspend fun fetchMemberDetail() =
        withContext(Dispatchers.IO) {
            requireRepository.fetchMemberInfo()?.let {
                val con = Consignee()
                con.name = it.name
                con.phone = it.mobile
                con.telephone = it.mobile
                con.email = it.email

                val addresses = Address()
                addresses.text = it.addressDetail?.partialAddress
                addresses.city = it.addressDetail?.cityId?.toLong() ?: 0
                addresses.cityName = it.addressDetail?.cityName
                addresses.county = it.addressDetail?.countyId?.toLong() ?: 0
                addresses.countyName = it.addressDetail?.countyName
                addresses.zip = it.addressDetail?.zipCode

                con.address = addresses

                mutableValid.postValue(isConsigneeComplete(con))
                mutableMemberConsignee.postValue(con)
            }
        }


    fun getBuyerInfoResult() = buyerInfo.toBuyerResult()

    fun buildConsigneeResult(convenience: Boolean) = consigneeState.toSelectConsigneeResult(convenience)
    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    fun applyBuyer(
        data: SelectBuyerResult,
        enableEditName: Boolean,
        enableEditMobile: Boolean,
        enableEditEmail: Boolean,
    ) {
        buyerInfo.name.value = data.name ?: ""
        buyerInfo.mobile.value = data.mobile ?: ""
        buyerInfo.email.value = data.email ?: ""
        buyerInfo.enableEditName.value = enableEditName
        buyerInfo.enableEditMobile.value = enableEditMobile
        buyerInfo.enableEditEmail.value = enableEditEmail
    }

    /**
     * readOnly defaults to true, which disables editing, and the data's phone fills both the
     * mobile and phone fields. Any exception while copying is caught and printed, leaving whatever
     * fields were already set.
     */
    fun applyConsignee(data: Consignee, readOnly: Boolean = true) {
        try {
            clearForm()

            mutableSelectedConsignee.value = data

            consigneeState.name.value = data.name ?: ""
            consigneeState.mobile.value = data.phone ?: ""
            consigneeState.phone.value = data.phone ?: ""
            consigneeState.email.value = data.email ?: ""

            // City and county objects are rebuilt from the address ids and names rather than
            // looked up from any list.
            consigneeState.city.value = City().apply {
                id = data.address.city.toInt()
                name = data.address.cityName
            }

            consigneeState.county.value = County().apply {
                id = data.address.county.toInt()
                name = data.address.countyName
                zip = data.address.zip
            }

            consigneeState.address.value = data.address?.text ?: ""
            consigneeState.enableEdit.value = !readOnly
            consigneeState.id.value = data.id ?: ""

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


}
