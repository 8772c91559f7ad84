/*
 * Edits an Invoice in one of two modes, donation or a chosen invoice type, and hands it back to
 * the caller only once it passes validation. onCreate reads the invoice and an origin tag from the
 * intent, binds the views, attaches listeners and then fills the widgets, picking the mode from
 * the invoice's donate flag. Tabs switch modes, list dialogs pick the donation unit or invoice
 * type, and the consignee comes back from ConsigneeMngActivity. saveInput copies the widgets into
 * the invoice and sets its complete flag; submit and back finish with RESULT_OK only when that
 * flag is set.
 */
package com.fe.calroro.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fe.calroro.api.DonationTask;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.Consignee;
import com.fe.calroro.model.Donation;
import com.fe.calroro.model.Invoice;
import com.fe.calroro.model.Recipient;
import com.fe.calroro.model.datatype.InvoiceDeviceType;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.HashMap;

@Deprecated
public class InvoiceActivity extends BaseActivity {

    /**
     * Maps an invoice type index, its position in R.array.invoice_typearr, to a field layout;
     * filled lazily by getInvoiceTypeCollection on first use.
     */
    private final HashMap<Integer, InvoiceTypeCollection> typeCollections = new HashMap<Integer, InvoiceTypeCollection>();
    /**
     * Request code for ConsigneeMngActivity; onActivityResult matches the same value through its
     * literal case 1.
     */
    private final int requestCode = 1;
    /**
     * Labels from R.array.invoice_typearr, loaded in uploadTrackingList and used by the type
     * picker and by the mobile barcode fallback.
     */
    private String[] invoiceTypes;
    /**
     * The invoice being edited: taken from the launching intent or created in uploadTrackingList,
     * then updated in place by the dialogs and saveInput.
     */
    private Invoice invoice;
    private DonationTask donationListApi;
    /**
     * Origin tag from the launching intent, forwarded to ConsigneeMngActivity; stays empty when
     * the intent had none.
     */
    private String from = "";

    private Button backButton12;
    private TextView donationTab;
    private TextView notDonateTab;
    private LinearLayout donateBox;
    private Button donateUnitButton;
    private LinearLayout invoiceTypeBox;
    private Button invoiceTypeButton;
    private LinearLayout unifiedBox;
    private EditText unifiedNumberEdit;
    private LinearLayout invoiceTitleBox;
    private EditText invoiceTitleEdit;
    private LinearLayout mobileBarBox;
    private EditText mobileBarEdit;
    private Button mobileBarCheckButton;
    private LinearLayout receiverInfoBox;
    private TextView consigneeInfoText;
    private TextView consigneeAddressText;
    private Button submitButton;

    @Override
    protected String getScreenName() {
        return "發票";
    }

    /**
     * Back leaves only when saveInput marks the invoice complete; otherwise saveInput has already
     * shown its validation message and the screen stays open.
     */
    @Override
    public void onBackPressed() {
        saveInput(true);
        if (invoice.isInputComplete()) {
            Intent intent = new Intent();
            intent.putExtra("com.fe.calroro.data", invoice);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);

        // Order matters: onReady must set invoice and from before uploadTrackingList reads them,
        // and bindViews2 must fill the view fields before setListeners and uploadTrackingList
        // dereference them.
        onReady();
        bindViews2();
        setListeners();
        uploadTrackingList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (1):
                if (resultCode == RESULT_OK) {
                    // The receiver box click creates the Recipient before launching the consignee
                    // screen, so getRecipient is non-null here; the address text set below is what
                    // saveInput later checks for emptiness.
                    invoice.getRecipient().setConsignee((Consignee)data.getSerializableExtra("com.fe.calroro.data"));
                    Consignee consignee = invoice.getRecipient().getConsignee();
                    consigneeAddressText.setText(UiHelper.buildAddressBlock(consignee.getName(), consignee.getPhone(),
                            consignee.getTelephone(), consignee.getAddress()));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both extras are optional; without the invoice extra the field stays null and
     * uploadTrackingList builds a default.
     */
    private void onReady() {
        Intent intent = getIntent();
        if (intent.hasExtra("com.fe.calroro.data")) {
            invoice = (Invoice)getIntent().getSerializableExtra("com.fe.calroro.data");
        }
        if (intent.hasExtra("WhereAreYouFrom")) {
            from = intent.getStringExtra("WhereAreYouFrom");
        }
    }

    /**
     * Fills every widget from the invoice and then chooses the mode, so it must run after
     * bindViews2.
     */
    private void uploadTrackingList() {
        invoiceTypes = getResources().getStringArray(R.array.invoice_typearr);

        // A fresh invoice defaults to the first label in the array, index 0, which
        // getInvoiceTypeCollection maps to TWO_FORMS_ELECTRONIC.
        if (invoice == null) {
            invoice = new Invoice();
            invoice.setInvoiceType(getResources().getStringArray(R.array.invoice_typearr)[0]);
            invoice.setInvoiceTypeIndex(0);
        }
        if (invoice.getDonation() != null) {
            donateUnitButton.setText(invoice.getDonation().getName());
        }

        invoiceTypeButton.setText(invoice.getInvoiceType());

        Recipient recipient = invoice.getRecipient();
        if (recipient != null) {
            Consignee consignee = recipient.getConsignee();
            if (consignee != null) {
                consigneeAddressText.setText(UiHelper.buildAddressBlock(consignee.getName(), consignee.getPhone(),
                        consignee.getTelephone(), consignee.getAddress()));
            }
            unifiedNumberEdit.setText(recipient.getVat());
            invoiceTitleEdit.setText(recipient.getCompany());
        }
        if (invoice.getMobileBar() != null) {
            mobileBarEdit.setText(invoice.getMobileBar());
        }

        // onReset and initViews each check whether their button text is still empty, so the
        // filling above decides whether a picker dialog opens right away.
        if (invoice.isDonate()) {
            onReset();
        } else {
            initViews();
        }
    }

    /**
     * Switches to donation mode: only the donation box is shown and every invoice-type field is
     * hidden; if no donation unit name is shown yet, the donation list opens at once.
     */
    private void onReset() {
        donationTab.setSelected(true);
        notDonateTab.setSelected(false);

        donateBox.setVisibility(View.VISIBLE);
        invoiceTypeBox.setVisibility(View.GONE);

        unifiedBox.setVisibility(View.GONE);
        invoiceTitleBox.setVisibility(View.GONE);
        mobileBarBox.setVisibility(View.GONE);
        receiverInfoBox.setVisibility(View.GONE);

        if (donateUnitButton.getText().length() == 0) {
            bindViews();
        }
    }

    /**
     * Switches to invoice-type mode, showing the fields for the current type index; the type
     * picker opens at once only when the type button text is empty.
     */
    private void initViews() {
        donationTab.setSelected(false);
        notDonateTab.setSelected(true);

        donateBox.setVisibility(View.GONE);
        invoiceTypeBox.setVisibility(View.VISIBLE);
        updateFieldVisibility(getInvoiceTypeCollection(invoice.getInvoiceTypeIndex()));

        if (invoiceTypeButton.getText().length() == 0) {
            bindStatePanel();
        }
    }

    /**
     * Obtains the donation list and shows it in a picker: cached data is shown immediately,
     * otherwise a loading indicator appears and the list is fetched, with onFinish delivering it
     * later.
     */
    private void bindViews() {
        donationListApi = new DonationTask(getContext()) {

            @Override
            public void onFinish(BaseModel data, Exception ex) {
                onDonationsLoaded((ApiList<Donation>)data, ex);
            }

            public void onDonationsLoaded(ApiList<Donation> data, Exception ex) {
                // The load can finish after the screen has gone, so the progress is hidden and the
                // dialog shown only while getActivity is non-null.
                if (InvoiceActivity.this.getActivity() != null) {
                    InvoiceActivity.this.hideProgress();
                    InvoiceActivity.this.showDonationDialog(data);
                }
            }
        };

        // A new DonationTask is created on each call, so every tap on the unit button checks the
        // cache again.
        ApiList<Donation> donations = (ApiList<Donation>)donationListApi.getCacheData();
        if (donations != null) {
            showDonationDialog(donations);
        } else {
            showLoadingIfNetwork();
            donationListApi.loadDonations();
        }
    }

    private void showDonationDialog(final ApiList<Donation> donations) {
        // Names are copied in list order so the chosen index maps straight back to
        // donations.getList(index); for three donations, picking index 1 stores the second
        // Donation.
        String[] donationArr = new String[donations.getCount()];
        for (int i = 0, count = donations.getCount(); i < count; i++) {
            donationArr[i] = donations.getList(i).getName();
        }

        final AlertDialog2 dialog = new AlertDialog2(getContext(), R.style.AppDialog);
        dialog.setTitle(getString(R.string.invoice_donationunit));
        dialog.showList(donationArr, new AlertDialog2.ItemSelectListener() {

            @Override
            public boolean onItemSelected(int index, String text) {
                invoice.setDonation(donations.getList(index));
                donateUnitButton.setText(invoice.getDonation().getName());
                return true;
            }
        });
        // The dialog can be built from an asynchronous load, so it is not shown once the activity
        // is finishing.
        if (!isFinishing()) {
            dialog.getDialog().show();
        }
    }

    /**
     * Picks an invoice type from invoiceTypes; both the label and its index are stored because
     * saveInput checks the label for emptiness while the field layout is looked up by index.
     */
    private void bindStatePanel() {
        final AlertDialog2 dialog = new AlertDialog2(getContext(), R.style.AppDialog);
        dialog.setTitle(getString(R.string.invoice_type));
        dialog.showList(invoiceTypes, new AlertDialog2.ItemSelectListener() {

            @Override
            public boolean onItemSelected(int index, String text) {
                invoice.setInvoiceType(text);
                invoice.setInvoiceTypeIndex(index);
                InvoiceTypeCollection typeCollection = getInvoiceTypeCollection(invoice.getInvoiceTypeIndex());
                updateFieldVisibility(typeCollection);
                invoiceTypeButton.setText(text);
                return true;
            }
        });
        dialog.getDialog().show();
    }

    /**
     * Must run after bindViews2, since each listener is attached to a field that method fills.
     */
    private void setListeners() {
        backButton12.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The tabs only switch the visible mode; saveInput later reads donationTab.isSelected to
        // set the invoice's donate flag.
        donationTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onReset();
            }
        });
        notDonateTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initViews();
            }
        });

        receiverInfoBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ConsigneeMngActivity.class);
                intent.putExtra("com.fe.calroro.consigneemngactivity.title", getString(R.string.page_title_invoice_receiver));
                intent.putExtra("from_paytype", true);
                // A missing Recipient is created and attached here so onActivityResult can set the
                // returned consignee on it; the current consignee, possibly null, is passed as the
                // starting value.
                Recipient recipient = invoice.getRecipient();
                if (recipient == null) {
                    recipient = new Recipient();
                    invoice.setRecipient(recipient);
                }
                intent.putExtra("com.fe.calroro.data", recipient.getConsignee());
                intent.putExtra("WhereAreYouFrom", from);
                startActivityForResult(intent, requestCode);
            }
        });
        donateUnitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bindViews();
            }
        });
        invoiceTypeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bindStatePanel();
            }
        });
        mobileBarCheckButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (UiHelper.isTextEmpty(mobileBarEdit)) {
                    showAlert(getString(R.string.invoice_pleaseinputmobilebar));
                } else {
                    showLoading(getString(R.string.text_loading), false);
                    // After a short delay the mobile barcode is always reported as invalid
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            // The first option switches to the first invoice type and refreshes
                            // the fields and button as the type picker would for index 0; the
                            // second only clears the barcode field.
                            showTwoButtonDialog(getString(R.string.invoice_mobilebarerror), "改用電子發票", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    invoice.setInvoiceType(invoiceTypes[0]);
                                    invoice.setInvoiceTypeIndex(0);
                                    InvoiceTypeCollection typeCollection = getInvoiceTypeCollection(invoice
                                            .getInvoiceTypeIndex());
                                    updateFieldVisibility(typeCollection);
                                    invoiceTypeButton.setText(invoice.getInvoiceType());
                                }
                            }, "重新輸入", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    mobileBarEdit.setText("");
                                }
                            });
                        }
                    }, 1000);
                }
            }
        });
        submitButton.setOnClickListener(submitClickListener);
    }

    /**
     * Applies the same completion rule as onBackPressed: the invoice is returned with RESULT_OK
     * only after saveInput marks it complete.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            saveInput(true);
            if (invoice.isInputComplete()) {
                Intent intent = new Intent();
                intent.putExtra("com.fe.calroro.data", invoice);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    };

    /**
     * Reports a validation message as an alert or a toast and clears the complete flag, so an
     * earlier successful save cannot let an invalid invoice leave.
     */
    private void showError(boolean alert, String errorMsg) {
        if (alert) {
            showAlert(errorMsg);
        } else {
            showToast(errorMsg);
        }
        invoice.setInputComplete(false);
    }

    /**
     * Copies widget state into the invoice, then validates the active mode: a failed check calls
     * showError, a passing one sets the copy type, the device and the complete flag. The VAT
     * number, company and mobile barcode are copied whatever the mode.
     */
    private void saveInput(boolean alert) {
        if (invoice == null) {
            return;
        }

        // The selected tab, not the stored flag, decides the mode from here on.
        invoice.setDonate(donationTab.isSelected());

        Recipient recipient;
        recipient = invoice.getRecipient();
        if (recipient == null) {
            recipient = new Recipient();
            invoice.setRecipient(recipient);
        }
        if ((recipient.getConsignee() != null) && (!UiHelper.isTextEmpty(consigneeAddressText))) {
            recipient.setConsignee(recipient.getConsignee());
        }
        invoice.setMobileBar(getTextOf(mobileBarEdit));
        recipient.setVat(getTextOf(unifiedNumberEdit));
        recipient.setCompany(getTextOf(invoiceTitleEdit));

        // Donations need only a chosen unit and are recorded as two copies, printed.
        if (invoice.isDonate()) {
            if (invoice.getDonation() == null) {
                showError(alert, getString(R.string.invoice_pleaseselectdonation));
            } else {
                invoice.setType(Invoice.InvoiceType.TWO_COPIES);
                invoice.setDevice(InvoiceDeviceType.PRINT);
                invoice.setInputComplete(true);
            }
        } else if (invoice.getInvoiceType().isEmpty()) {
            // Reached when not donating and the stored type label is empty, so no field layout is
            // looked up.
            showError(alert, getString(R.string.invoice_pleaseselectinvoicetype));
        } else {
            // Checks within each case run in order and stop at the first failure, so only one
            // message is shown per save.
            InvoiceTypeCollection typeCollection = getInvoiceTypeCollection(invoice.getInvoiceTypeIndex());
            switch (typeCollection) {
                case TWO_FORMS_ELECTRONIC:
                    // A consignee counts as chosen only when the Recipient holds one and its
                    // address text on screen is non-empty.
                    if ((recipient.getConsignee() == null) || UiHelper.isTextEmpty(consigneeAddressText)) {
                        showError(alert, getString(R.string.invoice_pleaseselectconsignee));
                    } else {
                        invoice.setInputComplete(true);
                        invoice.setType(Invoice.InvoiceType.TWO_COPIES);
                        invoice.setDevice(InvoiceDeviceType.ELECTRONIC);
                    }
                    break;
                case TWO_FORMS_PAPER:
                    if ((recipient.getConsignee() == null) || UiHelper.isTextEmpty(consigneeAddressText)) {
                        showError(alert, getString(R.string.invoice_pleaseselectconsignee));
                    } else {
                        invoice.setInputComplete(true);
                        invoice.setType(Invoice.InvoiceType.TWO_COPIES);
                        invoice.setDevice(InvoiceDeviceType.PRINT);
                    }
                    break;
                case TWO_FORMS_MOBILE:
                    // The mobile layout needs both a barcode and a consignee; the barcode is
                    // checked here only for emptiness.
                    if (UiHelper.isTextEmpty(mobileBarEdit)) {
                        showError(alert, getString(R.string.invoice_pleaseinputmobilebar));
                    } else if ((recipient.getConsignee() == null) || UiHelper.isTextEmpty(consigneeAddressText)) {
                        showError(alert, getString(R.string.invoice_pleaseselectconsignee));
                    } else {
                        invoice.setInputComplete(true);
                        invoice.setType(Invoice.InvoiceType.TWO_COPIES);
                        invoice.setDevice(InvoiceDeviceType.MOBILE);
                    }
                    break;
                case THREE_FORMS:
                    // For THREE_FORMS an empty VAT number is reported before a failed
                    // AppUtil.isValidCheckDigit on the raw text, then a title that is blank after
                    // trimming, then a missing consignee.
                    if (UiHelper.isTextEmpty(unifiedNumberEdit)) {
                        showError(alert, getString(R.string.invoice_pleaseinputunified));
                    } else if (!AppUtil.isValidCheckDigit(unifiedNumberEdit.getText().toString())) {
                        showError(alert, getString(R.string.invoice_unifiederror));
                    } else if (UiHelper.isTextEmpty(invoiceTitleEdit)
                            || isEmptyText(invoiceTitleEdit.getText().toString().trim())) {
                        showError(alert, getString(R.string.invoice_pleaseinputtitle));
                    } else if ((recipient.getConsignee() == null) || UiHelper.isTextEmpty(consigneeAddressText)) {
                        showError(alert, getString(R.string.invoice_pleaseselectconsignee));
                    } else {
                        invoice.setInputComplete(true);
                        invoice.setType(Invoice.InvoiceType.THREE_COPIES);
                        invoice.setDevice(InvoiceDeviceType.PRINT);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Consignee info, address and receiver box are shown for all four named layouts; only the
     * mobile layout shows the barcode box and only THREE_FORMS shows the VAT and title boxes.
     * UNKNOWN leaves every view as it was.
     */
    private void updateFieldVisibility(InvoiceTypeCollection typeCollection) {
        switch (typeCollection) {
            case TWO_FORMS_ELECTRONIC:
                consigneeInfoText.setVisibility(View.VISIBLE);
                consigneeAddressText.setVisibility(View.VISIBLE);
                receiverInfoBox.setVisibility(View.VISIBLE);

                mobileBarBox.setVisibility(View.GONE);
                unifiedBox.setVisibility(View.GONE);
                invoiceTitleBox.setVisibility(View.GONE);
                break;
            case TWO_FORMS_PAPER:

                consigneeInfoText.setVisibility(View.VISIBLE);
                consigneeAddressText.setVisibility(View.VISIBLE);
                receiverInfoBox.setVisibility(View.VISIBLE);

                mobileBarBox.setVisibility(View.GONE);

                unifiedBox.setVisibility(View.GONE);
                invoiceTitleBox.setVisibility(View.GONE);
                break;
            case TWO_FORMS_MOBILE:
                consigneeInfoText.setVisibility(View.VISIBLE);
                consigneeAddressText.setVisibility(View.VISIBLE);

                mobileBarBox.setVisibility(View.VISIBLE);
                receiverInfoBox.setVisibility(View.VISIBLE);

                unifiedBox.setVisibility(View.GONE);
                invoiceTitleBox.setVisibility(View.GONE);
                break;
            case THREE_FORMS:
                consigneeInfoText.setVisibility(View.VISIBLE);
                consigneeAddressText.setVisibility(View.VISIBLE);

                unifiedBox.setVisibility(View.VISIBLE);
                invoiceTitleBox.setVisibility(View.VISIBLE);
                receiverInfoBox.setVisibility(View.VISIBLE);

                mobileBarBox.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up each widget field; every result is cast, so each id must name a view of the cast
     * type in activity_invoice.
     */
    private void bindViews2() {
        backButton12 = (Button)findView(R.id.btnBack);
        submitButton = (Button)findView(R.id.btnSubmit);
        donationTab = (TextView)findView(R.id.tvDonationInvoice);
        notDonateTab = (TextView)findView(R.id.tvNotDonateInvoice);
        donateBox = (LinearLayout)findView(R.id.boxDonate);
        donateUnitButton = (Button)findView(R.id.btnDonateUnit);
        invoiceTypeBox = (LinearLayout)findView(R.id.boxInvoiceType);
        invoiceTypeButton = (Button)findView(R.id.btnInvoiceType);
        unifiedBox = (LinearLayout)findView(R.id.boxUnified);
        unifiedNumberEdit = (EditText)findView(R.id.etUnifiedNumber);
        invoiceTitleBox = (LinearLayout)findView(R.id.boxInvoiceTitle);
        invoiceTitleEdit = (EditText)findView(R.id.etInvoiceTitle);
        mobileBarBox = (LinearLayout)findView(R.id.boxMobilBar);
        mobileBarEdit = (EditText)findView(R.id.etMobileBar);
        mobileBarCheckButton = (Button)findView(R.id.btnMobileBarCheck);
        receiverInfoBox = (LinearLayout)findView(R.id.boxReceiverInfo);
        consigneeInfoText = (TextView)findView(R.id.tvConsigneeInfo);
        consigneeAddressText = (TextView)findView(R.id.tvConsigneeAddress);
    }

    /**
     * Indexes 0, 1 and 2 map to the electronic, paper and three-copy layouts; any other index,
     * such as -1 or 3, yields UNKNOWN. The map is filled once, on the first call, and its size of
     * three bounds the valid range.
     */
    private InvoiceTypeCollection getInvoiceTypeCollection(int index) {
        if (typeCollections.size() == 0) {
            typeCollections.put(0, InvoiceTypeCollection.TWO_FORMS_ELECTRONIC);
            typeCollections.put(1, InvoiceTypeCollection.TWO_FORMS_PAPER);
            typeCollections.put(2, InvoiceTypeCollection.THREE_FORMS);
        }
        if ((index >= 0) && (index < typeCollections.size())) {
            return typeCollections.get(index);
        } else {
            return InvoiceTypeCollection.UNKNOWN;
        }
    }

    /**
     * Field layouts an invoice type can select; updateFieldVisibility and saveInput switch on it,
     * and UNKNOWN falls to the default branch of both.
     */
    private enum InvoiceTypeCollection {
        TWO_FORMS_ELECTRONIC, TWO_FORMS_PAPER, TWO_FORMS_MOBILE, THREE_FORMS, UNKNOWN
    }
}
