/*
 * Collects a user's invoice choices and writes them into an Invoice. handleIntent must run first.
 * It reads a serialized Invoice and a source string from the Intent, fills the type labels,
 * creates a default two-copy electronic invoice when none arrived, and requests the donation list
 * through CloudServiceManager; dataCallback stores the reply and then calls the listener. The
 * fluent setters record consignee, VAT number, company, mobile barcode, donation and type.
 * buildInvoice copies these into the invoice and its Recipient, then takes the donation path or
 * the typed path, and returns null if handleIntent never produced an invoice.
 */
package com.fe.calroro.helper;

import android.content.Context;
import android.content.Intent;

import com.ec.essential.ISelfTestValidation;
import com.ec.essential.provider.IInvoiceProvider;
import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.Consignee;
import com.fe.calroro.model.Donation;
import com.fe.calroro.model.Invoice;
import com.fe.calroro.model.Recipient;
import com.fe.calroro.model.datatype.InvoiceDeviceType;
import com.fe.calroro.provider.CloudServiceManager;
import com.calroro.mobileapp.R;
import mk.app.service.pic.PictureProgressCallback;

import java.util.HashMap;

public class InvoiceBuilder implements ISelfTestValidation, IInvoiceProvider {


    private final String logTag = InvoiceBuilder.class.getSimpleName();

    private Context context;

    public interface OnCompleteListener2 {

        void onComplete();
    }

    private String source = "";
    private Consignee consignee;
    private String vat;
    private String company;
    private String mobileBar;

    /**
     * Stays null until setInvoiceType is called; while it is null, buildTypedInvoice leaves the
     * invoice's type fields untouched.
     */
    private InvoiceTypeCollection invoiceType;

    /**
     * Position of invoiceType in InvoiceTypeCollection.values(), kept in step by setInvoiceType;
     * -1 when the type is null.
     */
    private int selectedTypeIndex;

    private Donation donation;

    /**
     * Filled by prepareLabels; every build path reads the label text it stores in the invoice from
     * this map.
     */
    private HashMap<InvoiceTypeCollection, String> typeLabels = new HashMap<>();

    private Invoice invoice;

    private ApiList<Donation> donationList;

    private OnCompleteListener2 listener;
    /**
     * Returned by currentListener when no listener is set, so the donation callback can call
     * onComplete without a null check.
     */
    private OnCompleteListener2 emptyListener = new OnCompleteListener2() {
        @Override
        public void onComplete() {
            // do nothing
        }
    };

    public InvoiceBuilder(Context context) {
        this.context = context;
    }

    public void handleIntent(Intent data) {
        readIntent(data);

        prepareLabels(this.context);

    }

    /**
     * A null Intent or a missing extra leaves the current invoice and source unchanged.
     */
    private void readIntent(Intent data) {
        if (data != null) {
            if (data.hasExtra("com.fe.calroro.data")) {
                invoice = (Invoice) data.getSerializableExtra("com.fe.calroro.data");
            }
            if (data.hasExtra("WhereAreYouFrom")) {
                source = data.getStringExtra("WhereAreYouFrom");
            }
        }
    }


    private void prepareLabels(Context context) {
        typeLabels.put(InvoiceTypeCollection.TWO_FORMS_ELECTRONIC,
                this.context.getString(R.string.label_invoice_two_copies_electronic));
        typeLabels.put(InvoiceTypeCollection.TWO_FORMS_PAPER,
                this.context.getString(R.string.label_invoice_two_copies_paper));
        typeLabels.put(InvoiceTypeCollection.TWO_FORMS_MOBILE,
                this.context.getString(R.string.label_invoice_two_copies_mobile));
        typeLabels.put(InvoiceTypeCollection.THREE_FORMS,
                this.context.getString(R.string.label_invoice_three_copies_paper));
        typeLabels.put(InvoiceTypeCollection.DONATION,
                this.context.getString(R.string.label_invoice_donation));

        // Without an incoming invoice, a new one gets the TWO_FORMS_ELECTRONIC label and index;
        // only those two are set here, not the copy count or device.
        if(invoice == null) {
            InvoiceTypeCollection preservedInvoiceType = InvoiceTypeCollection.TWO_FORMS_ELECTRONIC;
            invoice = new Invoice();
            invoice.setInvoiceType(typeLabels.get(preservedInvoiceType));
            invoice.setInvoiceTypeIndex(indexOfType(preservedInvoiceType));
        }

        // An incoming invoice that already carries a donation is marked as a donation invoice.
        if(invoice.getDonation() != null) {
            invoice.setDonate(true);
        }

        // The request is sent only while no list is held; the reply arrives later through
        // dataCallback, so each handleIntent call made before it arrives sends another request.
        if (donationList == null) {
            CloudServiceManager cloudServiceManager = CloudServiceManager.getInstance();
            cloudServiceManager.init(context);
            cloudServiceManager.launchRequest2(REQUEST_GET_DONATION, null, dataCallback);
        }

    }

    private OnCompleteListener2 currentListener() {
        return listener == null ? emptyListener : listener;
    }

    public void setListener(OnCompleteListener2 listener) {
        this.listener = listener;
    }

    private static final int REQUEST_GET_DONATION = 1020;

    private PictureProgressCallback dataCallback = new BaseCallback() {

        @Override
        public void onEventWith(int state, Object data) {
            App.logInfo(logTag, "onDataIncoming() " + state);
            switch (state) {
                case REQUEST_GET_DONATION:
                    // Null or non-ApiList data is ignored, which leaves donationList null and the
                    // listener uncalled; the cast is unchecked, so the element types are not
                    // verified.
                    if (data != null && data instanceof ApiList) {
                        donationList = (ApiList<Donation>)data;
                        InvoiceBuilder.this.setDonationList(donationList);
                        // The listener fires after the list is stored, so getDonationList and
                        // getInvoices already return it inside onComplete.
                        currentListener().onComplete();

                        App.logInfo(logTag, " Donation List");
                        for (Donation donation : donationList.getList()) {
                            App.logVerbose(logTag, donation.getName() + donation.getDonateId());
                        }
                    }
                    return;

                default:
                    return;
            }
        }

        @Override
        public void onFailed (int state, int code, ApiException exception){
            // A failure is only logged: donationList stays null and the listener is not told, so
            // the next handleIntent requests the list again.
            App.logDebug(logTag, "onError() " + code);
        }
    };

    public InvoiceBuilder setDonationList(ApiList<Donation> donationList) {
        this.donationList = donationList;
        return this;
    }

    public InvoiceBuilder setConsignee(Consignee consignee) {
        this.consignee = consignee;
        return this;
    }

    public InvoiceBuilder setVat(String vat) {
        this.vat = vat;
        return this;
    }

    public InvoiceBuilder setCompany(String company) {
        this.company = company;
        return this;
    }

    public InvoiceBuilder setMobileBar(String mobileBar) {
        this.mobileBar = mobileBar;
        return this;
    }

    public InvoiceBuilder setDonation(Donation donation) {
        this.donation = donation;
        return this;
    }

    public InvoiceBuilder setInvoiceType(InvoiceTypeCollection invoiceType) {
        this.invoiceType = invoiceType;
        // The index is computed here so buildTypedInvoice can store it without a second lookup.
        selectedTypeIndex = indexOfType(invoiceType);
        return this;
    }


    /**
     * Returns the type's position in declaration order, so the first constant gives 0; a null
     * invoiceType gives -1.
     */
    private int indexOfType(InvoiceTypeCollection invoiceType) {
        int selectedTypeIndex = -1;
        InvoiceTypeCollection[] values = InvoiceTypeCollection.values();
        for (int i = 0; i < values.length; i++) {
            if (invoiceType == values[i]) {
                selectedTypeIndex = i;
                break;
            }
        }
        return selectedTypeIndex;
    }

    public ApiList<Donation> getDonationList() {
        return donationList;
    }


    /**
     * Null fields overwrite earlier values: calling buildInvoice without setVat, for example,
     * stores a null VAT number in the recipient.
     */
    public Invoice buildInvoice() {
        if(invoice == null) return null;

        Recipient recipient = invoice.getRecipient();
        if(recipient == null) {
            Recipient newRecipient = new Recipient();
            invoice.setRecipient(newRecipient);
            recipient = newRecipient;
        }
        if(recipient != null) {
            recipient.setConsignee(consignee);
        }
        invoice.setMobileBar(mobileBar);
        recipient.setVat(vat);
        recipient.setCompany(company);

        // The donate flag depends only on the donation given to setDonation. An incoming invoice
        // flagged as a donation in prepareLabels still takes the typed path when setDonation was
        // not called.
        boolean isDonate = donation != null;
        invoice.setDonate(isDonate);
        if (invoice.isDonate()) {
            return buildDonationInvoice();
        } else {
            return buildTypedInvoice(recipient);
        }

    }

    /**
     * The donation path ignores any chosen type: it always stores the TWO_FORMS_PAPER label and
     * index, two copies and the print device, and marks input complete.
     */
    private Invoice buildDonationInvoice() {

        InvoiceTypeCollection preservedInvoiceType = InvoiceTypeCollection.TWO_FORMS_PAPER;

        invoice.setDonate(true);
        invoice.setDonation(donation);

        invoice.setType(Invoice.InvoiceType.TWO_COPIES);
        String label = typeLabels.get(preservedInvoiceType);
        invoice.setInvoiceType(label);
        invoice.setInvoiceTypeIndex(indexOfType(preservedInvoiceType));
        invoice.setDevice(InvoiceDeviceType.PRINT);
        invoice.setInputComplete(true);

        return invoice;
    }

    private Invoice buildTypedInvoice(Recipient recipient) {
        // With no type set, the invoice keeps the type it came with (or the default one); a
        // DONATION type sets only the label and its index and leaves the rest unchanged.
        InvoiceTypeCollection preservedInvoiceType = this.invoiceType;
        if(preservedInvoiceType == null) return invoice;

        String label = typeLabels.get(preservedInvoiceType);
        invoice.setInvoiceType(label);
        invoice.setInvoiceTypeIndex(selectedTypeIndex);

        switch (preservedInvoiceType) {

            case TWO_FORMS_ELECTRONIC:
                invoice.setInputComplete(true);
                invoice.setType(Invoice.InvoiceType.TWO_COPIES);
                invoice.setDevice(InvoiceDeviceType.ELECTRONIC);
                break;

            case TWO_FORMS_PAPER:
                invoice.setInputComplete(true);
                invoice.setType(Invoice.InvoiceType.TWO_COPIES);
                invoice.setDevice(InvoiceDeviceType.PRINT);
                break;

            case TWO_FORMS_MOBILE:
                invoice.setInputComplete(true);
                invoice.setType(Invoice.InvoiceType.TWO_COPIES);
                invoice.setDevice(InvoiceDeviceType.MOBILE);
                break;

            case THREE_FORMS:
                invoice.setInputComplete(true);
                invoice.setType(Invoice.InvoiceType.THREE_COPIES);
                invoice.setDevice(InvoiceDeviceType.PRINT);
                break;
        }

        return invoice;
    }

    /**
     * Builds a multi-line debug string. The invoice and its recipient must be non-null, and any
     * consignee must have an address, or a NullPointerException is thrown.
     */
    public static String describe(Invoice invoice) {
        StringBuilder result = new StringBuilder();

        result.append("type:").append(invoice.getType()).append("\n");


        result.append("InvoiceType:").append(invoice.getInvoiceType()).append("\n");
        result.append("Device:").append(invoice.getDevice()).append("\n");

        result.append("MobileBar:").append(invoice.getMobileBar()).append("\n");

        result.append("Recipient.Company:").append(invoice.getRecipient().getCompany()).append("\n");
        result.append("Recipient.Vat:").append(invoice.getRecipient().getVat()).append("\n");

        Consignee consignee = invoice.getRecipient().getConsignee();
        if(consignee != null) {
            result.append("Recipient.Consignee.Address:").append(consignee.getAddress().getText()).append("\n");
        }

        if (invoice.getDonation() != null) {
            result.append("Donation:").append(invoice.getDonation().getName()).append("\n");
        }

        return result.toString();
    }

    /**
     * Exposes the donation list, which stays null until the donation request succeeds or
     * setDonationList is called.
     */
    @Override
    public Object getInvoices() {
        return getDonationList();
    }


}
