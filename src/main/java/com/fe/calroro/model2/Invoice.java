package com.fe.calroro.model2;

import com.fe.calroro.api.data.ConsumerInfo;
import com.fe.calroro.api.data.TaiwanAddress;
import com.fe.calroro.model.Address;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The invoice kept with an express checkout entry: its kind, its recipient and the recipient's
 * address in the TaiwanAddress form the API uses.
 */
public class Invoice implements Serializable {

    /**
     * The invoice kinds an express checkout entry can keep; donation and certificate-carrier
     * invoices keep none.
     */
    public enum InvoiceType {
        TWO_COPIES, THREE_COPIES, E_COPIES, MOBILE_COPIES
    }

    @SerializedName("invoiceType")
    private InvoiceType invoiceType;

    @SerializedName("recipient")
    private String recipient;

    @SerializedName("addr")
    private TaiwanAddress taiwanAddress;

    public Invoice(com.fe.calroro.model.Invoice invoice) {
        switch (invoice.getInvoiceType()) {
            case PAPER_TWO_COPIES:
                invoiceType = InvoiceType.TWO_COPIES;
                break;
            case PAPER_THREE_COPIES:
                invoiceType = InvoiceType.THREE_COPIES;
                break;
            case ELECTRONIC:
                invoiceType = InvoiceType.E_COPIES;
                break;
            case MOBILE_BARCODE:
                invoiceType = InvoiceType.MOBILE_COPIES;
                break;
            default:
                break;
        }
        recipient = invoice.getRecipient();
        Address address = invoice.getConsignee() != null ? invoice.getConsignee().getAddress() : null;
        if (address != null) {
            taiwanAddress = new ConsumerInfo(recipient, null, null, address).getTaiwanAddress();
        }
    }

    public InvoiceType getInvoiceType() {
        return invoiceType;
    }

    public String getRecipient() {
        return recipient;
    }

    public TaiwanAddress getTaiwanAddress() {
        return taiwanAddress;
    }
}
