/*
 * Models an order's details as groups: summary, payment, consignee, a list of orders, reward,
 * invoice, transfer and third-party pay info, plus cancel and o2oDeal flags. Gson fills the
 * private fields through their SerializedName keys. The outer class offers only getters, so its
 * values arrive through deserialization rather than through setters. The nested Invoice type also
 * has setters, and five of its fields carry no annotation, so Gson binds them under their Java
 * names.
 */
package com.fe.calroro.model2;

import com.fe.calroro.model.ThirdPartyPayInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderDetailData implements Serializable {
    private static final long serialVersionUID = -2711935741318347793L;

    @SerializedName(FIELD_SUMMARY)
    private Summary mSummary;
    private static final String FIELD_SUMMARY = "summary";

    @SerializedName(FIELD_PAYMENT)
    private Payment mPayment;
    private static final String FIELD_PAYMENT = "payment";

    @SerializedName(FIELD_CONSIGNEE)
    private Consignee mConsignee;
    private static final String FIELD_CONSIGNEE = "consignee";

    @SerializedName(FIELD_ORDERS)
    private List<OrdersData> mOrders;
    private static final String FIELD_ORDERS = "orders";

    /**
     * The field is named isO2oDeal but the key is o2oDeal, so the is prefix never appears in the
     * JSON; it is a primitive, so an absent key leaves false.
     */
    @SerializedName(FIELD_O2O_DEAL)
    private boolean isO2oDeal;
    private static final String FIELD_O2O_DEAL = "o2oDeal";

    @SerializedName(FIELD_REWARD)
    private Reward mReward;
    private static final String FIELD_REWARD = "reward";

    /**
     * Primitive boolean, false whenever the JSON omits cancel.
     */
    @SerializedName(FIELD_CANCEL)
    private boolean cancel;
    private static final String FIELD_CANCEL = "cancel";

    @SerializedName(FIELD_INVOICE)
    private Invoice mInvoice;
    private static final String FIELD_INVOICE = "invoice";

    @SerializedName(FIELD_TRANSFER)
    private Transfer mTransfer;
    private static final String FIELD_TRANSFER = "transfer";

    /**
     * The key is written inline. ThirdPartyPayInfo comes from the model package rather than
     * model2.
     */
    @SerializedName("thirdPartyPayInfo")
    private ThirdPartyPayInfo mThirdPartyPayInfo;

    public Payment getPayment() {
        return mPayment;
    }

    /**
     * Returns the stored list reference itself; it is null when the JSON had no orders key.
     */
    public List<OrdersData> getOrders() {
        return mOrders;
    }

    public Summary getSummary() {
        return mSummary;
    }

    public Consignee getConsignee() {
        return mConsignee;
    }

    public Reward getReward() {
        return mReward;
    }

    public Invoice getInvoice() {
        return mInvoice;
    }

    public Transfer getTransfer() {
        return mTransfer;
    }

    public ThirdPartyPayInfo getThirdPartyPayInfo() {
        return mThirdPartyPayInfo;
    }

    public boolean isCancel() {
        return cancel;
    }

    public boolean isO2oDeal() {
        return isO2oDeal;
    }

    /**
     * Being static, Invoice needs no enclosing OrderDetailData instance, so Gson and Java
     * serialization can create it on its own.
     */
    public static class Invoice implements Serializable {

        private static final long serialVersionUID = -8241142230520209446L;
        private static final String FIELD_TYPE = "type";
        private static final String FIELD_DONATION = "donation";
        @SerializedName(FIELD_TYPE)
        private Type type;

        @SerializedName(FIELD_DONATION)
        private Donation donation;

        /**
         * These five fields have no SerializedName, so Gson matches them only by exact field name:
         * recipient, device, address, vat and company.
         */
        private String recipient;
        private String device;
        private String address;
        private String vat;
        private String company;

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public String getRecipient() {
            return recipient;
        }

        public void setRecipient(String recipient) {
            this.recipient = recipient;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public Type getType() {
            return type;
        }

        public void setType(Type type) {
            this.type = type;
        }

        public Donation getDonation() {
            return donation;
        }

        public void setDonation(Donation donation) {
            this.donation = donation;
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

        /**
         * donateId is an int, so a missing key leaves 0. With getters only, its values come from
         * deserialization.
         */
        public static class Donation implements Serializable {
            private static final long serialVersionUID = -7794325479855362755L;

            private int donateId;
            private String name;

            public int getDonateId() {
                return donateId;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * code and name bind by field name; the class offers getters only.
         */
        public static class Type implements Serializable {
            private static final long serialVersionUID = -3753945760976123757L;

            private String code;
            private String name;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }
        }
    }
}
