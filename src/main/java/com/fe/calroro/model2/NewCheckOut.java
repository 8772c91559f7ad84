/*
 * Holds the values of a checkout submission: store and service number, card details, order-trace
 * entries, coupon and discount selections, invoice and consignee data, reward amounts, and a set
 * of agreement and preference flags. Each instance field is bound to a JSON key through Gson's
 * SerializedName, so the key text decides what the JSON carries, not the Java name. Callers fill
 * it through setters and read it back through matching getters or is-methods, except the two list
 * setters that return the instance for chaining. No method validates or derives anything; each
 * accessor only stores or returns its own field.
 */
package com.fe.calroro.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets Java serialization write the whole object, including every
 * non-static field; the lists only get through if their runtime list type and elements are
 * serializable too, which holds for String and OrderTrace.
 */
public class NewCheckOut implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java deserialization from rejecting streams when the
     * compiler-computed default would change after a field edit; changing this number makes
     * instances written earlier unreadable.
     */
    private static final long serialVersionUID = 228508570036886732L;

    /**
     * Gson skips static fields by default, so the FIELD_ constants and serialVersionUID never show
     * up as JSON keys; only the annotated instance fields do. The annotation may name a constant
     * declared below it, since an annotation value only needs a compile-time constant.
     */
    @SerializedName(FIELD_SRVNO)
    private String mSrvno;
    private static final String FIELD_SRVNO = "srvno";

    /**
     * The field and its accessors are spelled Stror, but binding goes through the constant, so the
     * JSON key stays storeaddress.
     */
    @SerializedName(FIELD_STORE_ADDRESS)
    private String mStrorAddress;
    private static final String FIELD_STORE_ADDRESS = "storeaddress";

    @SerializedName(FIELD_STORE_NAME)
    private String mStoreName;
    private static final String FIELD_STORE_NAME = "storename";

    // 取得卡友名
    @SerializedName(FIELD_CARD_NAME)
    private String mCardName;
    private static final String FIELD_CARD_NAME = "cardName";

    /**
     * The card strings are stored exactly as given; nothing here checks length, digits or format.
     */
    @SerializedName(FIELD_CARD_GROUP_NUM)
    private String mCardGroupNum;
    private static final String FIELD_CARD_GROUP_NUM = "cardGroupNum";

    @SerializedName(FIELD_CARD_3_NUM)
    private String mCard3Num;
    private static final String FIELD_CARD_3_NUM = "card3Num";

    // 取得信用卡年份
    @SerializedName(FIELD_CARD_YEAR)
    private String mCardYear;
    /**
     * Year and month are kept as separate strings, so a leading zero such as "07" survives
     * serialization; this class converts neither to a number.
     */
    private static final String FIELD_CARD_YEAR = "cardYear";

    // 取得信用卡月份
    @SerializedName(FIELD_CARD_MONTH)
    private String mCardMonth;
    private static final String FIELD_CARD_MONTH = "cardMonth";

    // 取得訂單追蹤碼
    @SerializedName(FIELD_ORDER_TRACE_LIST)
    private List<OrderTrace> mOrderTraces;
    /**
     * The key is orderTraceList while the accessors say OrderTraceLists. Under Gson's default null
     * handling a null list is left out of the JSON, while an empty list is written as [].
     */
    private static final String FIELD_ORDER_TRACE_LIST = "orderTraceList";

    /**
     * Coupon selections are plain strings, one entry per selected coupon; duplicates are kept as
     * given.
     */
    @SerializedName(FIELD_SEL_COUPON_LIST)
    private List<String> mSelCouponLists;
    private static final String FIELD_SEL_COUPON_LIST = "selCouponList";

    @SerializedName(FIELD_CART_TYPE_ID)
    private String mCartTypeId;
    private static final String FIELD_CART_TYPE_ID = "cartTypeId";

    /**
     * A single discount code, separate from the selected-codes list below; nothing keeps the two
     * consistent.
     */
    @SerializedName(FIELD_DISCOUNT_CODE)
    private String mDiscountCode;
    private static final String FIELD_DISCOUNT_CODE = "discountCode";

    @SerializedName(FIELD_AGENCY)
    private String mAgency;
    private static final String FIELD_AGENCY = "agency";

    // 取得統一編號
    @SerializedName(FIELD_INVOICE_VAT_NUMBER)
    private String mInvoiceVatNumber;
    private static final String FIELD_INVOICE_VAT_NUMBER = "invoicevatnumber";

    @SerializedName(FIELD_INVOICE_TEL)
    private String mInvoiceTel;
    private static final String FIELD_INVOICE_TEL = "invoicetel";

    // 取得買受人名稱
    @SerializedName(FIELD_COMPANY_NAME)
    private String mCompanyName;
    private static final String FIELD_COMPANY_NAME = "companyname";

    /**
     * The key carries a Hidden suffix that neither the field nor its accessors have, so JSON on
     * either side must use eInvoiceMobileVehicleNumHidden to reach this value.
     */
    @SerializedName(FIELD_E_INVOICE_MOBILE_VEHICLE_NUM)
    private String mEInvoiceMobileVehicleNum;
    private static final String FIELD_E_INVOICE_MOBILE_VEHICLE_NUM = "eInvoiceMobileVehicleNumHidden";

    /**
     * The donation id is a String here, while OrderDetailData.Invoice.Donation holds its donateId
     * as an int.
     */
    @SerializedName(FIELD_INVODONATE_ID)
    private String mInvoDonateId;
    private static final String FIELD_INVODONATE_ID = "invodonateid";

    // 取得備註
    @SerializedName(FIELD_MEMO)
    private String mMemo;
    private static final String FIELD_MEMO = "memo";

    // 取得付款方式
    @SerializedName(FIELD_PAY_TYPE_NAME)
    private String mPayTypeName;
    private static final String FIELD_PAY_TYPE_NAME = "payTypeName";

    /**
     * The key is written inline rather than through a FIELD_ constant; it still must match the
     * JSON key character for character.
     */
    @SerializedName("selDiscountCodeList")
    private List<String> mSelDiscountCodeList;

    /**
     * Returns this for chaining, for example with setSelPreShipDateList. No method in this class
     * reads the list back, so its value leaves the object only through serialization.
     */
    public NewCheckOut setSelDiscountCodeList(List<String> list) {
        mSelDiscountCodeList = list;
        return this;
    }

    /**
     * The key spells Shipdate with a lower-case d while the setter says ShipDate; only the key
     * matters for JSON.
     */
    @SerializedName("selPreShipdateList")
    private List<String> mSelPreShipdateList;

    public NewCheckOut setSelPreShipDateList(List<String> selPreShipDateList) {
        this.mSelPreShipdateList = selPreShipDateList;
        return this;
    }

    /**
     * The agreement and preference flags are primitive booleans: they start false, Gson always
     * writes them, and JSON that omits one leaves it false, never null.
     */
    @SerializedName(FIELD_AGREEMENT_MEM_CHECKBOX)
    private boolean mAgreementMemCheckbox;
    private static final String FIELD_AGREEMENT_MEM_CHECKBOX = "agreementMemCheckbox";

    @SerializedName(FIELD_AGREEMENT_SMS_MOBILE_CHECKBOX)
    private boolean mAgreementSmsMobileCheckbox;
    private static final String FIELD_AGREEMENT_SMS_MOBILE_CHECKBOX = "agreementSmsMobileCheckbox";

    @SerializedName(FIELD_AGREEMENT_FAST_CHECKBOX)
    private boolean mAgreementFastCheckbox;
    private static final String FIELD_AGREEMENT_FAST_CHECKBOX = "agreementFastCheckbox";

    @SerializedName(FIELD_AGREEMENT_DM_CHECKBOX)
    private boolean mAgreementDMCheckbox;
    private static final String FIELD_AGREEMENT_DM_CHECKBOX = "agreementDMCheckbox";

    @SerializedName(FIELD_AGREEMENT_CHECKBOX)
    private boolean mAgreementCheckbox;
    private static final String FIELD_AGREEMENT_CHECKBOX = "agreementCheckbox";

    // 是否為第一次下定
    @SerializedName(FIELD_FIRST_ORDERPEOPLE)
    private boolean mFirstOrderpeople;
    /**
     * The key has a lower-case p in people, while the accessors are setFirstOrderPeople and
     * isFirstOrderPeople.
     */
    private static final String FIELD_FIRST_ORDERPEOPLE = "firstOrderpeople";

    // 是否點選同收件人,收件人資料抓發票的
    @SerializedName(FIELD_INVOICE_CONSIGNEE)
    private boolean mInvoiceConsignee;
    /**
     * Setting this flag copies nothing; the invoice name, region, road and city fields keep
     * whatever the caller set.
     */
    private static final String FIELD_INVOICE_CONSIGNEE = "invoiceConsignee";

    // 是否點選預設收件人
    @SerializedName(FIELD_CONSIGNEE_DEFAULT_CHECKBOX)
    private boolean mConsigneeDefaultCheckbox;
    private static final String FIELD_CONSIGNEE_DEFAULT_CHECKBOX = "consigneeDefaultCheckbox";

    // 是否點選設為常用收件人資訊
    @SerializedName(FIELD_CONSIGNEE_ADD_OFTEN_PEOPLE)
    private boolean mConsigneeAddOftenPerson;
    /**
     * The key ends in People while the field and accessors say Person.
     */
    private static final String FIELD_CONSIGNEE_ADD_OFTEN_PEOPLE = "consigneeAddOftenPeople";

    @SerializedName(FIELD_INVOICE_ADD_OFTEN_PEOPLE)
    private boolean mInvoiceAddOftenPerson;
    private static final String FIELD_INVOICE_ADD_OFTEN_PEOPLE = "invoiceAddOftenPeople";

    // 是否點選常用發票資訊
    @SerializedName(FIELD_INVOICE_DEFAULT_CHECKBOX)
    private boolean mInvoiceDefaultCheckbox;
    private static final String FIELD_INVOICE_DEFAULT_CHECKBOX = "invoiceDefaultCheckbox";

    // 是否驗證mobile barcode code
    @SerializedName(FIELD_VERIFY_E_INVOICE_MOBILE_PASS_CODE)
    private boolean mVerifyEInvoiceMobilePassCode;
    /**
     * This only records the result; no verification runs in this class.
     */
    private static final String FIELD_VERIFY_E_INVOICE_MOBILE_PASS_CODE = "verifyEInvoiceMobilePassCode";

    /**
     * The key and accessors share the spelling Staus, so a JSON field named invoiceStatus would
     * not bind here.
     */
    @SerializedName(FIELD_INVOICE_STAUS)
    private boolean mInvoiceStaus;
    private static final String FIELD_INVOICE_STAUS = "invoiceStaus";

    @SerializedName(FIELD_INVOADDRESSCITY)
    private String mInvoaddresscity;
    private static final String FIELD_INVOADDRESSCITY = "invoaddresscity";

    /**
     * Primitive int: an absent key leaves 0, so a zero cannot be told apart from an unset value. A
     * JSON number outside the int range makes Gson throw a parse error instead of wrapping.
     */
    @SerializedName(FIELD_BENEFIT_AMOUNT)
    private int mBenefitAmount;
    private static final String FIELD_BENEFIT_AMOUNT = "benefitAmount";

    @SerializedName(FIELD_INVOICE_PROCESS_METHOD)
    private String mInvoiceProcessMethod;
    private static final String FIELD_INVOICE_PROCESS_METHOD = "invoiceProcessMethod";

    // 取得收件人名稱
    @SerializedName(FIELD_CONSIGNEENAME)
    private String mConsigneename;
    private static final String FIELD_CONSIGNEENAME = "consigneename";

    @SerializedName(FIELD_REWARDPOINT_TYPE)
    private String mRewardpointType;
    private static final String FIELD_REWARDPOINT_TYPE = "rewardpointType";

    // 取得收件人鄉鎮市
    @SerializedName(FIELD_CONSIGNEECITY)
    private String mConsigneecity;
    private static final String FIELD_CONSIGNEECITY = "consigneecity";

    // 取得 Happy GO 點數
    @SerializedName(FIELD_HAPPY_GO_VALUE)
    private int mHappyGoValue;
    /**
     * Also a primitive int, defaulting to 0 and always written to the JSON.
     */
    private static final String FIELD_HAPPY_GO_VALUE = "happyGoValue";

    // 取得收件地址路名
    @SerializedName(FIELD_CONSIGNEEROAD)
    private String mConsigneeroad;
    private static final String FIELD_CONSIGNEEROAD = "consigneeroad";

    /**
     * The invoice address parts (region, road, city) parallel the consignee ones, each under its
     * own key.
     */
    @SerializedName(FIELD_INVOICEREGION)
    private String mInvoiceregion;
    private static final String FIELD_INVOICEREGION = "invoiceregion";

    // 取得收件地址
    @SerializedName(FIELD_CONSIGNEEREGION)
    private String mConsigneeregion;
    private static final String FIELD_CONSIGNEEREGION = "consigneeregion";

    /**
     * Kept apart from the mobile vehicle number, with its own key and accessors.
     */
    @SerializedName(FIELD_E_INVOICE_MEMBER_VEHICLE_NUM)
    private String mEInvoiceMemberVehicleNum;
    private static final String FIELD_E_INVOICE_MEMBER_VEHICLE_NUM = "eInvoiceMemberVehicleNum";

    @SerializedName(FIELD_CONSIGNEEMOBILE)
    private String mConsigneemobile;
    /**
     * The mobile number and consigneetelephone are separate fields, and neither is derived from
     * the other.
     */
    private static final String FIELD_CONSIGNEEMOBILE = "consigneemobile";

    // 取得收件人mail
    @SerializedName(FIELD_CONSIGNEEMAIL)
    private String mConsigneemail;
    private static final String FIELD_CONSIGNEEMAIL = "consigneemail";

    // 取得發票收件人
    @SerializedName(FIELD_INVOICENAME)
    private String mInvoicename;
    private static final String FIELD_INVOICENAME = "invoicename";

    // 取得收件人電話
    @SerializedName(FIELD_CONSIGNEETELEPHONE)
    private String mConsigneetelephone;
    private static final String FIELD_CONSIGNEETELEPHONE = "consigneetelephone";


    /**
     * With a no-argument constructor present, Gson builds instances through it, so keys absent
     * from the JSON leave null, false or 0.
     */
    public NewCheckOut() {
        super();
    }

    public String getSrvno() {
        return mSrvno;
    }

    public void setSrvno(String srvno) {
        this.mSrvno = srvno;
    }

    public String getStrorAddress() {
        return mStrorAddress;
    }

    public void setStrorAddress(String strorAddress) {
        this.mStrorAddress = strorAddress;
    }

    public String getStoreName() {
        return mStoreName;
    }

    public void setStoreName(String storeName) {
        this.mStoreName = storeName;
    }

    public String getCardName() {
        return mCardName;
    }

    public void setCardName(String cardName) {
        this.mCardName = cardName;
    }

    public String getCardGroupNum() {
        return mCardGroupNum;
    }

    public void setCardGroupNum(String cardGroupNum) {
        this.mCardGroupNum = cardGroupNum;
    }

    public String getCard3Num() {
        return mCard3Num;
    }

    public void setCard3Num(String card3Num) {
        this.mCard3Num = card3Num;
    }

    public String getCardYear() {
        return mCardYear;
    }

    public void setCardYear(String cardYear) {
        this.mCardYear = cardYear;
    }

    public String getCardMonth() {
        return mCardMonth;
    }

    public void setCardMonth(String cardMonth) {
        this.mCardMonth = cardMonth;
    }

    public void setInvoiceStaus(boolean invoiceStaus) {
        this.mInvoiceStaus = invoiceStaus;
    }

    public boolean isInvoiceStaus() {
        return mInvoiceStaus;
    }

    public void setInvoaddresscity(String city) {
        this.mInvoaddresscity = city;
    }

    public String getInvoaddresscity() {
        return mInvoaddresscity;
    }

    public void setConsigneename(String consigneename) {
        this.mConsigneename = consigneename;
    }

    public String getConsigneename() {
        return mConsigneename;
    }

    public void setConsigneecity(String consigneeCity) {
        this.mConsigneecity = consigneeCity;
    }

    public String getConsigneecity() {
        return mConsigneecity;
    }

    public void setInvoiceProcessMethod(String method) {
        mInvoiceProcessMethod = method;
    }

    public String getInvoiceProcessMethod() {
        return mInvoiceProcessMethod;
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to that list
     * show up here and in any later serialization.
     */
    public void setOrderTraceLists(List<OrderTrace> orderTraceList) {
        this.mOrderTraces = orderTraceList;
    }

    public List<OrderTrace> getOrderTraceLists() {
        return mOrderTraces;
    }

    public void setAgreementMemCheckbox(boolean agreementMemCheckbox) {
        this.mAgreementMemCheckbox = agreementMemCheckbox;
    }

    public boolean isAgreementMemCheckbox() {
        return mAgreementMemCheckbox;
    }

    public void setFirstOrderPeople(boolean isFirstOrder) {
        this.mFirstOrderpeople = isFirstOrder;
    }

    public boolean isFirstOrderPeople() {
        return mFirstOrderpeople;
    }

    public void setConsigneeDefaultCheckbox(boolean consigneeDefaultCheckbox) {
        this.mConsigneeDefaultCheckbox = consigneeDefaultCheckbox;
    }

    public boolean isConsigneeDefaultCheckbox() {
        return mConsigneeDefaultCheckbox;
    }

    public void setRewardpointType(String rewardpointType) {
        this.mRewardpointType = rewardpointType;
    }

    public String getRewardpointType() {
        return mRewardpointType;
    }

    public void setInvoiceConsignee(boolean newState) {
        mInvoiceConsignee = newState;
    }

    public boolean isInvoiceConsignee() {
        return mInvoiceConsignee;
    }

    /**
     * Accepts any int, negatives included; no range check is made.
     */
    public void setHappyGoValue(int value) {
        this.mHappyGoValue = value;
    }

    public int getHappyGoValue() {
        return mHappyGoValue;
    }

    public void setConsigneeroad(String road) {
        this.mConsigneeroad = road;
    }

    public String getConsigneeroad() {
        return mConsigneeroad;
    }

    public void setAgreementCheckbox(boolean agreementCheckbox) {
        mAgreementCheckbox = agreementCheckbox;
    }

    public boolean isAgreementCheckbox() {
        return mAgreementCheckbox;
    }

    public void setVerifyEInvoiceMobilePassCode(boolean codeIsVerify) {
        mVerifyEInvoiceMobilePassCode = codeIsVerify;
    }

    public boolean isVerifyEInvoiceMobilePassCode() {
        return mVerifyEInvoiceMobilePassCode;
    }

    public void setInvoiceregion(String invoiceregion) {
        this.mInvoiceregion = invoiceregion;
    }

    public String getInvoiceregion() {
        return mInvoiceregion;
    }

    public void setConsigneeregion(String consigneeregion) {
        this.mConsigneeregion = consigneeregion;
    }

    public String getConsigneeregion() {
        return mConsigneeregion;
    }

    public void setEInvoiceMemberVehicleNum(String eInvoiceMemberVehicleNum) {
        this.mEInvoiceMemberVehicleNum = eInvoiceMemberVehicleNum;
    }

    public String getEInvoiceMemberVehicleNum() {
        return mEInvoiceMemberVehicleNum;
    }

    public void setConsigneemobile(String consigneemobile) {
        this.mConsigneemobile = consigneemobile;
    }

    public String getConsigneemobile() {
        return mConsigneemobile;
    }

    public void setConsigneemail(String consigneemail) {
        this.mConsigneemail = consigneemail;
    }

    public String getConsigneemail() {
        return mConsigneemail;
    }

    public void setInvoicename(String invoicename) {
        this.mInvoicename = invoicename;
    }

    public String getInvoicename() {
        return mInvoicename;
    }

    public void setBenefitAmount(int amount) {
        this.mBenefitAmount = amount;
    }

    public int getBenefitAmount() {
        return mBenefitAmount;
    }

    public void setAgreementSmsMobileCheckbox(boolean agreementSmsMobileCheckbox) {
        mAgreementSmsMobileCheckbox = agreementSmsMobileCheckbox;
    }

    public boolean isAgreementSmsMobileCheckbox() {
        return mAgreementSmsMobileCheckbox;
    }

    public void setAgreementDMCheckbox(boolean agreementDMCheckbox) {
        mAgreementDMCheckbox = agreementDMCheckbox;
    }

    public boolean isAgreementDMCheckbox() {
        return mAgreementDMCheckbox;
    }

    public void setConsigneeAddOftenPerson(boolean consigneeAddOftenPerson) {
        this.mConsigneeAddOftenPerson = consigneeAddOftenPerson;
    }

    public boolean isConsigneeAddOftenPerson() {
        return mConsigneeAddOftenPerson;
    }

    public void setAgreementFastCheckbox(boolean agreementFastCheckbox) {
        mAgreementFastCheckbox = agreementFastCheckbox;
    }

    public boolean isAgreementFastCheckbox() {
        return mAgreementFastCheckbox;
    }

    public void setInvoiceAddOftenPerson(boolean invoiceAddOftenPerson) {
        this.mInvoiceAddOftenPerson = invoiceAddOftenPerson;
    }

    public boolean isInvoiceAddOftenPerson() {
        return mInvoiceAddOftenPerson;
    }

    public void setSelCouponLists(List<String> selCouponLists) {
        mSelCouponLists = selCouponLists;
    }

    public List<String> getSelCouponLists() {
        return mSelCouponLists;
    }

    /**
     * Writes mInvoiceroad, which is declared further down; where a field sits in the class has no
     * effect on its binding.
     */
    public void setInvoiceroad(String invoiceroad) {
        this.mInvoiceroad = invoiceroad;
    }

    public String getInvoiceroad() {
        return mInvoiceroad;
    }

    public void setPayTypeName(String payTypeName) {
        this.mPayTypeName = payTypeName;
    }

    public String getPayTypeName() {
        return mPayTypeName;
    }

    @SerializedName(FIELD_INVOICE_ROAD)
    private String mInvoiceroad;
    private static final String FIELD_INVOICE_ROAD = "invoiceroad";

    public void setInvoiceDefaultCheckbox(boolean invoiceDefaultCheckbox) {
        this.mInvoiceDefaultCheckbox = invoiceDefaultCheckbox;
    }

    public boolean isInvoiceDefaultCheckbox() {
        return mInvoiceDefaultCheckbox;
    }

    public void setCartTypeId(String cartTypeId) {
        this.mCartTypeId = cartTypeId;
    }

    public String getCartTypeId() {
        return mCartTypeId;
    }

    public void setConsigneetelephone(String consigneetelephone) {
        this.mConsigneetelephone = consigneetelephone;
    }

    public String getConsigneetelephone() {
        return mConsigneetelephone;
    }

    public String getEInvoiceMobileVehicleNum() {
        return mEInvoiceMobileVehicleNum;
    }

    /**
     * The value set here is written under the key eInvoiceMobileVehicleNumHidden.
     */
    public void setEInvoiceMobileVehicleNum(String eInvoiceMobileVehicleNum) {
        this.mEInvoiceMobileVehicleNum = eInvoiceMobileVehicleNum;
    }

    public String getInvoDonateId() {
        return mInvoDonateId;
    }

    public void setInvoDonateId(String invoDonateId) {
        this.mInvoDonateId = invoDonateId;
    }

    public String getAgency() {
        return mAgency;
    }

    public void setAgency(String agency) {
        this.mAgency = agency;
    }

    public String getInvoiceVatNumber() {
        return mInvoiceVatNumber;
    }

    public void setInvoiceVatNumber(String invoiceVatNumber) {
        this.mInvoiceVatNumber = invoiceVatNumber;
    }

    public String getInvoiceTel() {
        return mInvoiceTel;
    }

    public void setInvoiceTel(String invoiceTel) {
        this.mInvoiceTel = invoiceTel;
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public void setCompanyName(String companyName) {
        this.mCompanyName = companyName;
    }

    public String getMemo() {
        return mMemo;
    }

    public void setMemo(String memo) {
        this.mMemo = memo;
    }

    public String getDiscountCode() {
        return mDiscountCode;
    }

    public void setDiscountCode(String discountCode) {
        mDiscountCode = discountCode;
    }
}
