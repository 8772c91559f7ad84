package com.fe.calroro.model;

import java.io.Serializable;

/**
 * Who an invoice is made out to: the consignee, and for a company its name and VAT number.
 */
public class Recipient implements Serializable {
    private Consignee consignee;
    private String vat;
    private String company;

    public Consignee getConsignee() {
        return consignee;
    }

    public void setConsignee(Consignee consignee) {
        this.consignee = consignee;
    }

    public String getVat() {
        return vat;
    }

    public void setVat(String vat) {
        this.vat = vat;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
