package com.fe.calroro.api.data;

import com.fe.calroro.model.CvsStore;
import com.fe.calroro.model2.Invoice;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One saved express checkout entry: the card, the buyer, the receiver, the invoice and the store
 * of an earlier checkout, stored as JSON and offered again at the next checkout.
 */
public class EasyPayInfo implements Serializable {
    @SerializedName("creditCardInfo")
    private CreditCardInfo creditCardInfo;

    @SerializedName("consumerInfo")
    private ConsumerInfo consumerInfo;

    @SerializedName("consigneeInfo")
    private ConsigneeInfo consigneeInfo;

    @SerializedName("invoiceInfo")
    private Invoice invoiceInfo;

    @SerializedName("cvsStore")
    private CvsStore cvsStore;

    public EasyPayInfo(CreditCardInfo creditCardInfo, ConsumerInfo consumerInfo, ConsigneeInfo consigneeInfo, Invoice invoiceInfo, CvsStore cvsStore) {
        this.creditCardInfo = creditCardInfo;
        this.consumerInfo = consumerInfo;
        this.consigneeInfo = consigneeInfo;
        this.invoiceInfo = invoiceInfo;
        this.cvsStore = cvsStore;
    }

    public CreditCardInfo getCreditCardInfo() {
        return creditCardInfo;
    }

    public ConsumerInfo getConsumerInfo() {
        return consumerInfo;
    }

    public ConsigneeInfo getConsigneeInfo() {
        return consigneeInfo;
    }

    public Invoice getInvoiceInfo() {
        return invoiceInfo;
    }

    public CvsStore getCvsStore() {
        return cvsStore;
    }

    /**
     * An entry is usable when it holds a card and a receiver.
     */
    public boolean isAvailable() {
        return creditCardInfo != null && consigneeInfo != null;
    }

    public String getExpression() {
        return "EasyPayInfo{card:" + (creditCardInfo != null ? creditCardInfo.getExpression() : "null")
                + ", consumer:" + (consumerInfo != null ? consumerInfo.getName() : "null")
                + ", consignee:" + (consigneeInfo != null ? consigneeInfo.getName() : "null")
                + ", store:" + (cvsStore != null) + "}";
    }
}
