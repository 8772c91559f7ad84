/*
 * Models an invoice setting that Gson deserializes, with Java serialization support. Each read of
 * invoiceType maps the raw integer type to the Type enum, while consignee and donation hold nested
 * details. getExpression renders the fields as multi-line debug text.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class Invoice : Serializable {

    /**
     * The paper copies of an order's invoice, as the older order detail carries them.
     */
    enum class InvoiceType { TWO_COPIES, THREE_COPIES }

    // 1:捐贈 2:二聯 3:三聯 4:電子發票 5:會員載具-手機條碼 6:會員載具-自然人憑證
    enum class Type(val typeId: Int) {
        UNKNOWN(0),
        DONATION (1),
        PAPER_TWO_COPIES(2),
        PAPER_THREE_COPIES(3),
        ELECTRONIC(4),
        MOBILE_BARCODE(5),
        MOICA(6),
        ONLINE_PRINT(7);

        companion object {
            /**
             * Ids 1 to 7 map to their constants; 0 and any other id, such as 8 or -1, give
             * UNKNOWN.
             */
            fun fromId(id: Int) : Type{
                return when (id) {
                    1 -> DONATION
                    2 -> PAPER_TWO_COPIES
                    3 -> PAPER_THREE_COPIES
                    4 -> ELECTRONIC
                    5 -> MOBILE_BARCODE
                    6 -> MOICA
                    7 -> ONLINE_PRINT
                    else -> UNKNOWN
                }
            }
        }
    }

    @SerializedName("maskRecipient")
    var maskRecipient: String? = null

    @SerializedName("maskFullAddress")
    var maskAddress: String? = null

    /**
     * Raw invoice type id, 0 by default, which invoiceType reads as UNKNOWN.
     */
    @SerializedName("invType")
    var type: Int = 0

    @SerializedName("isDefault")
    var isDefault = false

    @SerializedName("vehicle")
    var vehicle: String? = null

    @SerializedName("vatNumber")
    var vat: String? = null

    @SerializedName("companyName")
    var company: String? = null

    var consignee: Consignee? = null

    var donation: Donation? = null

    var isMobileInvoiceAbnormal = true

    var isSameAsConsignee = false

    /**
     * These initializers run while consignee is still null, so recipient and the city, county and
     * address fields start null and do not follow later assignments to consignee.
     */
    var recipient = consignee?.name

    var cityId : Long? = consignee?.address?.city
    var cityName : String? = consignee?.address?.cityName

    var countyId : Long? = consignee?.address?.county
    var countyName : String? = consignee?.address?.countyName

    var address : String? = consignee?.address?.text


    /**
     * Recomputed from type on every read, so it stays in step with the current id.
     */
    val invoiceType: Type
        get() = Type.fromId(type)

    /**
     * Donation lines appear only when donation is set; a null text field prints as the word null.
     */
    open fun getExpression(): String {
        val sb = StringBuilder()
        sb.append("type:").append(type).append("\n")
        sb.append("isSetAsDefault:").append(isDefault).append("\n")
        sb.append("MobileBar:").append(vehicle).append("\n")
        sb.append("Mask Recipient:").append(maskRecipient).append("\n")
        sb.append("Mask Address:").append(maskAddress).append("\n")
        sb.append("Recipient.Company:").append(company).append("\n")
        sb.append("Recipient.Vat:").append(vat).append("\n")
        if (donation != null) {
            sb.append("Donation.Id:").append(donation!!.donateId).append("\n")
            sb.append("Donation.Name:").append(donation!!.name).append("\n")
        }

        return sb.toString()
    }

    companion object {
        /**
         * Version id that Java serialization checks when reading an Invoice back.
         */
        private const val serialVersionUID = -3742759198780254116L
    }
}
