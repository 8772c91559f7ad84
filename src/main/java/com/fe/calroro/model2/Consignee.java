/*
 * Describes the receiver of a shipment as exchanged in JSON through Gson: contact name and
 * numbers, a memo, delivery and logistics text, a pre-ship date and the address. The address
 * appears three ways, as the "address" string, the separate "addres" string and a nested
 * AddressDetail holding codes and names, and each is read and written on its own. Every value
 * except the nested address is kept as a raw String, so nothing here parses or validates it.
 */
package com.fe.calroro.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Consignee implements Serializable {
    private static final long serialVersionUID = -6939582173813641931L;

    private static final String FIELD_TELEPHONE = "telephone";
    private static final String FIELD_ADDRESS = "address";
    private static final String FIELD_ADDRESS_DETAIL = "address_detail";
    private static final String FIELD_NAME = "name";
    private static final String FIELD_MEMO = "memo";
    // Separate key from "address", spelled this way in the payload
    private static final String FIELD_ADDRES = "addres";
    private static final String FIELD_DELIVER_LOGISTIC_INFO = "deliver_logistic_info";
    private static final String FIELD_MOBILE = "mobile";
    private static final String FIELD_DELIVERY = "delivery";
    private static final String FIELD_PRE_SHIP_DATE = "pre_ship_date";

    /**
     * Stores the reference as given, so callers that share one AddressDetail see each other's
     * changes.
     */
    public void setAddressDetail(AddressDetail addressDetail) {
        this.mAddressDetail = addressDetail;
    }

    public AddressDetail getAddressDetail() {
        return this.mAddressDetail;
    }

    /**
     * Accessor pair for the "addres" key; the name mAddre follows that spelling rather than
     * "address".
     */
    public void setAddre(String addre) {
        this.mAddre = addre;
    }

    public String getAddre() {
        return this.mAddre;
    }

    public void setDeliverLogisticInfo(String deliverLogisticInfo) {
        this.mDeliverLogisticInfo = deliverLogisticInfo;
    }

    public String getDeliverLogisticInfo() {
        return this.mDeliverLogisticInfo;
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    public String getMobile() {
        return this.mMobile;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getName() {
        return this.mName;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public String getAddress() {
        return this.mAddress;
    }

    public void setDelivery(String delivery) {
        this.mDelivery = delivery;
    }

    public String getDelivery() {
        return this.mDelivery;
    }

    public String getTelephone() {
        return this.mTelephone;
    }

    public void setTelephone(String telephone) {
        this.mTelephone = telephone;
    }

    public String getMemo() {
        return this.mMemo;
    }

    public void setMemo(String memo) {
        this.mMemo = memo;
    }

    /**
     * Returned exactly as received, since the date is held as text and never turned into a date
     * type.
     */
    public String getPreShipDate() {
        return this.mPreShipDate;
    }

    public void setPreShipDate(String preShipDate) {
        this.mPreShipDate = preShipDate;
    }


    @SerializedName(FIELD_TELEPHONE)
    private String mTelephone;

    @SerializedName(FIELD_ADDRESS)
    private String mAddress;

    /**
     * Maps a nested JSON object; Gson builds an AddressDetail from it, and the field stays null
     * when the key is absent.
     */
    @SerializedName(FIELD_ADDRESS_DETAIL)
    private AddressDetail mAddressDetail;

    @SerializedName(FIELD_NAME)
    private String mName;

    @SerializedName(FIELD_MEMO)
    private String mMemo;

    @SerializedName(FIELD_ADDRES)
    private String mAddre;

    @SerializedName(FIELD_DELIVER_LOGISTIC_INFO)
    private String mDeliverLogisticInfo;

    @SerializedName(FIELD_MOBILE)
    private String mMobile;

    @SerializedName(FIELD_DELIVERY)
    private String mDelivery;

    @SerializedName(FIELD_PRE_SHIP_DATE)
    private String mPreShipDate;

}
