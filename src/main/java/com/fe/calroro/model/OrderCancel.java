/*
 * Collects a cancel or refund request for one order. It holds the order id, a reason code with a
 * free-text note, and the return address as city and county ids plus a street line. It also holds
 * a contact name and phone and the refund bank account. The setters for the four account fields
 * have names different from the fields they fill. amart has only a getter, so nothing in this
 * class sets it and a new object reports false.
 */
package com.fe.calroro.model;

/**
 * A cancel or refund request of an order: reason, note, the refund address and contact, and the bank account refunds go to.
 */
public class OrderCancel implements java.io.Serializable {

    private String orderId;
    /**
     * An int code for the chosen reason; any free text goes in description instead.
     */
    private int reason;
    private String description;
    /**
     * City and county are kept as int ids, with the street part in address.
     */
    private int cityId;
    private int countyId;
    private String address;
    private String name;
    private String phone;
    private String acct;
    private String acctHolder;
    private String bank;
    private String branch;
    private boolean amart;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getCountyId() {
        return countyId;
    }

    public void setCountyId(int countyId) {
        this.countyId = countyId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAcct() {
        return acct;
    }

    /**
     * Stores into acct, which getAcct returns.
     */
    public void setAccountName(String acct) {
        this.acct = acct;
    }

    public String getAcctHolder() {
        return acctHolder;
    }

    /**
     * Stores into acctHolder, which getAcctHolder returns.
     */
    public void setAccountHolder(String acctHolder) {
        this.acctHolder = acctHolder;
    }

    public String getBank() {
        return bank;
    }

    /**
     * Stores into bank, which getBank returns.
     */
    public void setBankId(String bank) {
        this.bank = bank;
    }

    public String getBranch() {
        return branch;
    }

    /**
     * Stores into branch, which getBranch returns.
     */
    public void setBankBranchId(String branch) {
        this.branch = branch;
    }

    public boolean isAmart() {
        return amart;
    }
}
