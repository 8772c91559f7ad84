/*
 * Models one payment option offered at checkout: the checkout payment it maps to, display name,
 * description, price text, an extend flag, optional credit or convenience-store data, and a
 * per-period cash amount. Each field is set and read through a plain setter and getter, and
 * nothing here validates the fields or links them to one another.
 */
package com.fe.calroro.model;

import java.io.Serializable;

public class PayType extends BaseModel implements Serializable {

    private static final long serialVersionUID = 3961319875310942313L;

    private CheckoutOrder.CheckoutPayment payment;
    private String name;
    private String description;
    private String priceText;
    /**
     * The field is named isExtend but is read through isExtend() and written through setExtend,
     * the usual bean form for a boolean.
     */
    private boolean isExtend;
    private Credit creditData;
    private CvsStore storeData;
    /**
     * Zero until setEachPeriodCash is called, as the int field default.
     */
    private int eachPeriodCash;

    public Credit getCreditData() {
        return creditData;
    }

    /**
     * The convenience store picked for store pickup payment.
     */
    public CvsStore getStoreData() {
        return storeData;
    }

    public void setStoreData(CvsStore storeData) {
        this.storeData = storeData;
    }

    public String getDescription() {
        return description;
    }

    public int getEachPeriodCash() {
        return eachPeriodCash;
    }

    public String getName() {
        return name;
    }

    public CheckoutOrder.CheckoutPayment getPayment() {
        return payment;
    }

    public String getPriceText() {
        return priceText;
    }

    public boolean isExtend() {
        return isExtend;
    }

    public void setCreditData(Credit creditData) {
        this.creditData = creditData;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEachPeriodCash(int eachPeriodCash) {
        this.eachPeriodCash = eachPeriodCash;
    }

    public void setExtend(boolean isExtend) {
        this.isExtend = isExtend;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayment(CheckoutOrder.CheckoutPayment payment) {
        this.payment = payment;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }
}
