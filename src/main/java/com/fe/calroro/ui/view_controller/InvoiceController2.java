/*
 * Coordinates the checkout invoice panel, which has paper, electronic and donation sections, each
 * with an expand toggle, and five invoice types, each backed by its own sub-controller. Clicks
 * routed through handleClick either toggle a section or switch the type. Switching runs
 * storeInvoiceType, then hideAllForms, then showSelectedSection. setDealData binds every form from
 * checkout data and picks the starting type once, either from the stored easy-pay invoice or, for
 * O2O orders, the first donation entry. City and area pickers write their choice back into
 * whichever form matches the invoice type carried in the clicked view's tag.
 */
package com.fe.calroro.ui.view_controller;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ec.essential.provider.IInvoiceProvider;
import com.fe.calroro.helper.CheckoutOrderHelper;
import com.fe.calroro.model.Consignee;
import com.fe.calroro.model.County;
import com.fe.calroro.model.Donation;
import com.fe.calroro.model2.Invoice;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.ui.customview.CityPickerDialog;
import com.fe.calroro.ui.viewholder.InvoiceViewHolder;
import com.fe.calroro.ui.viewholder.MobileBarCodeViewHolder;
import com.calroro.mobileapp.R;

public class InvoiceController2 extends BaseViewController<InvoiceViewHolder> {
    private InvoiceController paperForm;
    private ConsigneeViewController threeFormsSection;
    private InvoiceController electronicForm;
    private RecipientController mobileForm;
    private DonationListController donationSection;
    private MobileBarCodeViewHolder barcodePopup;

    /**
     * Starting type used until setDealData or a click changes it; every per-type switch below
     * reads this field.
     */
    private IInvoiceProvider.InvoiceTypeCollection invoiceType = IInvoiceProvider.InvoiceTypeCollection.TWO_FORMS_ELECTRONIC;

    private View.OnClickListener clickListener;
    private boolean checkoutEnabled = false;
    private boolean initialized = false;
    /**
     * Set once a starting type has been taken from checkout data, so later setDealData calls keep
     * whatever the user has since chosen.
     */
    private boolean typeResolved = false;
    /**
     * Null until setDealData runs; getConsignee dereferences it, so it must be bound first.
     */
    private CheckoutDealData checkoutData;

    private boolean paperExpanded = false;
    private boolean electronicExpanded = false;
    private boolean donationExpanded = false;

    /**
     * Used only to ask whether the checkout data has an O2O branch, which makes donation the
     * default type.
     */
    private final CheckoutOrderHelper donationChecker = new CheckoutOrderHelper();

    public InvoiceController2(InvoiceViewHolder invoiceViewHolder, View.OnClickListener clickListener) {
        super(invoiceViewHolder);
        this.clickListener = clickListener;

        // Sections must exist before collapseAllSections, which calls into every sub-controller.
        createSections();
        bindClickListeners();
        collapseAllSections();
    }

    public void bindDonation(Object dealData) {
        donationSection.bindData(dealData);
    }

    /**
     * Must follow showBarcodePopup, since barcodePopup is only created there. Clears the popup's
     * error, copies the entered text into the mobile form, which also shows it in its input, and
     * closes the popup.
     */
    public void submitBarcode() {
        barcodePopup.setErrorState(true, "");
        String text = barcodePopup.bindViews();
        mobileForm.setCityName(text);
        barcodePopup.dismiss();
    }

    public void showBarcodeError(String errorMessage) {
        barcodePopup.setErrorState(false, errorMessage);
    }

    /**
     * The view's id picks the action, and some views carry data in their tag: the
     * duplicate-invoice row holds its invoice type, a donation row holds its list position as an
     * int, and the city and area rows hold the invoice type of the form they belong to.
     */
    public void handleClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.donation_invoice_expand_collapse_button:
                toggleDonationSection();
                break;
            case R.id.electronic_invoice_expand_collapse_button:
                toggleElectronicSection();
                break;
            case R.id.paper_invoice_expand_collapse_button:
                togglePaperSection();
                break;
            case R.id.select_triplicate_uniform_invoice_layout:
                collapseAllSections();
                selectInvoiceType(IInvoiceProvider.InvoiceTypeCollection.THREE_FORMS);
                break;
            case R.id.select_mobile_barcode_layout:
                collapseAllSections();
                selectInvoiceType(IInvoiceProvider.InvoiceTypeCollection.TWO_FORMS_MOBILE);
                break;
            case R.id.mobile_barcode:
                showBarcodePopup();
                break;
            case R.id.select_duplicate_invoice_layout:
                // Only the paper or electronic tag values change the type; any other tag leaves
                // the sections collapsed with the previous type still stored.
                collapseAllSections();

                IInvoiceProvider.InvoiceTypeCollection invoiceType = (IInvoiceProvider.InvoiceTypeCollection) v.getTag();
                if (invoiceType == IInvoiceProvider.InvoiceTypeCollection.TWO_FORMS_PAPER) {
                    selectInvoiceType(IInvoiceProvider.InvoiceTypeCollection.TWO_FORMS_PAPER);
                } else if (invoiceType == IInvoiceProvider.InvoiceTypeCollection.TWO_FORMS_ELECTRONIC) {
                    selectInvoiceType(IInvoiceProvider.InvoiceTypeCollection.TWO_FORMS_ELECTRONIC);
                }
                break;
            case R.id.donation_unit_layout:
                // The list position is stored before selectInvoiceType so that showSelectedSection
                // can redraw the chosen row.
                collapseAllSections();
                int index = (int) v.getTag();
                donationSection.setSelectedPosition(index);
                selectInvoiceType(IInvoiceProvider.InvoiceTypeCollection.DONATION);
                break;
            case R.id.same_as_buyer_layout:
                clearSelectedForm();
                break;
            case R.id.select_city:
                showCityPicker(v);
                break;
            case R.id.select_area:
                onSelectArea(v);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the current type's form check: the expanded flag of the paper or electronic form,
     * the consignee check for triplicate, the address check for mobile, and false for donation or
     * any other type.
     */
    public boolean isSelectedFormValid() {
        boolean invalid = false;

        switch (invoiceType) {
            case TWO_FORMS_PAPER:
                invalid = paperForm.isExpanded();
                break;
            case THREE_FORMS:
                invalid = threeFormsSection.isConsigneeValid();
                break;
            case TWO_FORMS_ELECTRONIC:
                invalid = electronicForm.isExpanded();
                break;
            case TWO_FORMS_MOBILE:
                invalid = mobileForm.isAddressValid();
                break;
            default:
                break;
        }

        return invalid;
    }

    /**
     * Both carrier getters read the triplicate section's phone and address fields, whatever type
     * is selected.
     */
    public String getCarrierCode() {
        return threeFormsSection.getPhoneText();
    }

    public String getCarrierName() {
        return threeFormsSection.getAddressText();
    }

    /**
     * Returns the text stored through submitBarcode, or null if nothing has been submitted.
     */
    public String getBarcode() {
        return mobileForm.getCityName();
    }

    public IInvoiceProvider.InvoiceTypeCollection getInvoiceType2() {
        return invoiceType;
    }

    public Consignee getConsignee() {
        return getConsigneeFor(invoiceType);
    }

    public Donation getDonation() {
        return donationSection.getSelectedDonation();
    }

    /**
     * The data must be a CheckoutDealData. The stored easy-pay invoice wins over the O2O default.
     * Both branches run only while typeResolved is false, and mapInvoiceType is the one that sets
     * it in the first case.
     */
    public void setDealData(Object dealData) {
        checkoutData = (CheckoutDealData) dealData;
        checkoutEnabled = checkoutData.ready;

        final Boolean isO2o = donationChecker.hasO2oBranch(checkoutData);
        if (checkoutData.easyPayInfo != null && !typeResolved) {
            Invoice invoiceInfo = checkoutData.easyPayInfo.getInvoiceInfo();
            invoiceType = mapInvoiceType(invoiceInfo.getInvoiceType());
        } else if (isO2o && !typeResolved) {
            typeResolved = true;
            donationSection.setSelectedPosition(0);
            invoiceType = IInvoiceProvider.InvoiceTypeCollection.DONATION;
        }
        // Rebinding all four forms means each keeps data for its own type, even if the user
        // switches later.
        paperForm.bindData(checkoutData);
        threeFormsSection.bindData(checkoutData);
        electronicForm.bindData(checkoutData);
        mobileForm.bindDealData(checkoutData);

        // Collapsing before showing leaves exactly the selected type's section expanded after each
        // rebind.
        collapseAllSections();
        showSelectedSection();

        // The electronic form is reset to the member address only once, the first time the data is
        // marked ready.
        if (checkoutEnabled && !initialized) {
            initialized = true;
            refreshBarcodeSection();
        }
    }

    private void refreshBarcodeSection() {
        electronicForm.setUseMemberAddress(checkoutEnabled);
        electronicForm.refreshForm();
    }

    private void createSections() {
        paperForm = new InvoiceController(viewHolder.paperDuplicateHolder, clickListener);
        threeFormsSection = new ConsigneeViewController(viewHolder.paperTriplicateHolder, clickListener);
        electronicForm = new InvoiceController(viewHolder.electronicDuplicateHolder, clickListener);
        mobileForm = new RecipientController(viewHolder.electronicBarcodeHolder, clickListener);
        donationSection = new DonationListController(viewHolder.donationHolder, clickListener);
    }

    private void bindClickListeners() {
        viewHolder.paperExpandButton.setOnClickListener(clickListener);
        viewHolder.electronicExpandButton.setOnClickListener(clickListener);
        viewHolder.donationExpandButton.setOnClickListener(clickListener);
    }

    /**
     * Hides all three detail layouts and unchecks every form. The expanded flags for paper and
     * donation are not changed here.
     */
    private void collapseAllSections() {
        setPaperSectionVisible(false);
        setElectronicSectionVisible(false);
        setDonationSectionVisible(false);

        paperForm.setChecked(false);
        threeFormsSection.setConsigneeSelected(false);
        electronicForm.setChecked(false);
        mobileForm.setAddressSectionVisible(false);
    }

    private void togglePaperSection() {
        paperExpanded = !paperExpanded;
        setPaperSectionVisible(paperExpanded);
    }

    private void setPaperSectionVisible(boolean isShown) {
        if (isShown) {
            viewHolder.paperDetailLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.paperDetailLayout.setVisibility(View.GONE);
        }

        // The close arrow is shown while the section is open and the open arrow while it is
        // hidden.
        Context context = getViewHolder().getContext();
        Drawable expandCollapseIcon = isShown ? context.getResources().getDrawable(R.drawable.svg_ic_arrow_close) : context.getResources().getDrawable(R.drawable.svg_ic_arrow_open);
        viewHolder.paperExpandButton.setImageDrawable(expandCollapseIcon);
    }

    private void toggleElectronicSection() {
        electronicExpanded = !electronicExpanded;
        setElectronicSectionVisible(electronicExpanded);
    }

    private void setElectronicSectionVisible(boolean isShown) {
        if (isShown) {
            viewHolder.electronicDetailLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.electronicDetailLayout.setVisibility(View.GONE);
        }

        Context context = getViewHolder().getContext();
        Drawable expandCollapseIcon = isShown ? context.getResources().getDrawable(R.drawable.svg_ic_arrow_close) : context.getResources().getDrawable(R.drawable.svg_ic_arrow_open);
        viewHolder.electronicExpandButton.setImageDrawable(expandCollapseIcon);
        // Keeps electronicExpanded in step, so a later toggle after collapseAllSections or
        // showSelectedSection flips from the real state.
        electronicExpanded = isShown;
    }

    private void toggleDonationSection() {
        donationExpanded = !donationExpanded;
        setDonationSectionVisible(donationExpanded);
    }

    private void setDonationSectionVisible(boolean isShown) {
        if (isShown) {
            viewHolder.donationDetailLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.donationDetailLayout.setVisibility(View.GONE);
        }

        Context context = getViewHolder().getContext();
        Drawable expandCollapseIcon = isShown ? context.getResources().getDrawable(R.drawable.svg_ic_arrow_close) : context.getResources().getDrawable(R.drawable.svg_ic_arrow_open);
        viewHolder.donationExpandButton.setImageDrawable(expandCollapseIcon);
    }

    /**
     * The order matters: the type is stored first so that the donation selection is cleared, every
     * form is then reset, and only after that is the new type's section shown.
     */
    private void selectInvoiceType(IInvoiceProvider.InvoiceTypeCollection invoiceType) {
        storeInvoiceType(invoiceType);
        hideAllForms();
        showSelectedSection();
    }

    private void storeInvoiceType(IInvoiceProvider.InvoiceTypeCollection invoiceType) {
        this.invoiceType = invoiceType;

        // Only donation keeps a selected row; any other type sets the position to -1 so that no
        // donation entry is left marked.
        if (this.invoiceType != IInvoiceProvider.InvoiceTypeCollection.DONATION) {
            donationSection.setSelectedPosition(-1);
        }
    }

    /**
     * The paper types both open the paper section, while the electronic and mobile types both open
     * the electronic section. The second step in each case marks the specific form inside that
     * section.
     */
    private void showSelectedSection() {
        switch (invoiceType) {
            case TWO_FORMS_PAPER:
                setPaperSectionVisible(true);
                paperForm.setChecked(true);
                break;
            case THREE_FORMS:
                setPaperSectionVisible(true);
                threeFormsSection.setConsigneeSelected(true);
                break;
            case TWO_FORMS_ELECTRONIC:
                setElectronicSectionVisible(true);
                electronicForm.setChecked(true);
                break;
            case TWO_FORMS_MOBILE:
                setElectronicSectionVisible(true);
                mobileForm.setAddressSectionVisible(true);
                break;
            case DONATION:
                setDonationSectionVisible(true);
                donationSection.notifySelectionChanged();
                break;
            default:
                break;
        }
    }

    private void hideAllForms() {
        paperForm.setChecked(false);
        threeFormsSection.setConsigneeSelected(false);
        electronicForm.setChecked(false);
        mobileForm.setAddressSectionVisible(false);
        // Refreshing the list redraws the donation rows after storeInvoiceType may have cleared
        // the selected position.
        donationSection.refreshList();
    }

    /**
     * A new popup is built on each click and replaces any earlier reference.
     */
    private void showBarcodePopup() {
        final Context context = getViewHolder().getContext();
        // The barcode layout is passed only to supply layout parameters; false keeps the inflated
        // view detached, because the popup window hosts it.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_mobile_barcode, viewHolder.electronicBarcodeLayout, false);
        int colorValue = context.getResources().getColor(R.color.black_b3000000);

        barcodePopup = new MobileBarCodeViewHolder(view, clickListener);
        barcodePopup.setBackgroundDrawable(new ColorDrawable(colorValue));
        // Asking for the keyboard on show lets the user type the barcode straight away.
        barcodePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        barcodePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        barcodePopup.showAtLocation(viewHolder.electronicBarcodeLayout, Gravity.NO_GRAVITY, 0, 0);

        String barCodeText = mobileForm.getCityName();
        // A null stored barcode is turned into an empty string before it is put into the popup.
        barcodePopup.setBarCodeText(TextUtils.isEmpty(barCodeText) ? "" : barCodeText);
    }

    /**
     * Resets only the form for the current type; the electronic case repeats refreshBarcodeSection
     * so the member address is applied again.
     */
    private void clearSelectedForm() {
        switch (invoiceType) {
            case TWO_FORMS_PAPER:
                paperForm.refreshForm();
                break;
            case THREE_FORMS:
                threeFormsSection.resetConsignee();
                break;
            case TWO_FORMS_ELECTRONIC:
                electronicForm.setUseMemberAddress(checkoutEnabled);
                electronicForm.refreshForm();
                break;
            case TWO_FORMS_MOBILE:
                mobileForm.clearAddressSection();
                break;
            default:
                break;
        }
    }

    private void onSelectArea(View view) {
        // A city index of -1 means no city has been chosen for that form yet, so the city picker
        // opens instead, because areas are listed per city.
        boolean isCitySelected = getSelectedCount((IInvoiceProvider.InvoiceTypeCollection) view.getTag()) != -1;
        if (isCitySelected) {
            showAreaPicker(view);
        } else {
            showCityPicker(view);
        }
    }

    /**
     * The tag's invoice type is captured by the listener, so the choice goes to the form that was
     * tapped, not necessarily the currently selected type.
     */
    private void showCityPicker(View view) {
        Context context = getViewHolder().getContext();
        IInvoiceProvider.InvoiceTypeCollection invoiceType = (IInvoiceProvider.InvoiceTypeCollection) view.getTag();

        final CityPickerDialog picker = new CityPickerDialog(context, R.style.AppDialog, false);
        picker.setChoiceListener(new AlertDialog2.ItemSelectListener() {
            @Override
            public boolean onItemSelected(int i, String s) {
                long cityId = picker.getCity(i).getId();
                switch (invoiceType) {
                    case TWO_FORMS_PAPER:
                        // Choosing a different city clears the area text, because the old area
                        // belongs to the previous city; picking the same name again keeps it.
                        if (!TextUtils.equals(paperForm.getCityText(), s)) {
                            paperForm.setCountyText("");
                        }
                        paperForm.setCityText(s);
                        paperForm.setCityIndex(i);
                        paperForm.setCityId(cityId);
                        break;
                    case THREE_FORMS:
                        // For triplicate and mobile, the name and address setters carry the city
                        // and area text, as the RecipientController mapping shows.
                        if (!TextUtils.equals(threeFormsSection.getRecipientName(), s)) {
                            threeFormsSection.setConsigneeAddress("");
                        }
                        threeFormsSection.setConsigneeName(s);
                        threeFormsSection.setCityIndex(i);
                        threeFormsSection.setCityId(cityId);
                        break;
                    case TWO_FORMS_ELECTRONIC:
                        if (!TextUtils.equals(electronicForm.getCityText(), s)) {
                            electronicForm.setCountyText("");
                        }
                        electronicForm.setCityText(s);
                        electronicForm.setCityIndex(i);
                        electronicForm.setCityId(cityId);
                        break;
                    case TWO_FORMS_MOBILE:
                        if (!TextUtils.equals(mobileForm.getRecipientName(), s)) {
                            mobileForm.setRecipientAddress("");
                        }
                        mobileForm.setRecipientName(s);
                        mobileForm.setCityIndex(i);
                        mobileForm.setCityId(cityId);
                        break;
                    default:
                        break;
                }

                return true;
            }
        });
        picker.initViews();
    }

    private void showAreaPicker(View view) {
        Context context = getViewHolder().getContext();
        IInvoiceProvider.InvoiceTypeCollection invoiceType = (IInvoiceProvider.InvoiceTypeCollection) view.getTag();

        final CityPickerDialog picker = new CityPickerDialog(context, R.style.AppDialog, false);
        picker.setChoiceListener(new AlertDialog2.ItemSelectListener() {
            @Override
            public boolean onItemSelected(int i, String s) {
                switch (invoiceType) {
                    case TWO_FORMS_PAPER: {
                        // The area is looked up by the form's stored city index and the picked
                        // row; for example, stored city 2 with row 5 picked gives
                        // picker.getCounty(2, 5).
                        County county = picker.getCounty(paperForm.getCityIndex(), i);
                        paperForm.setCountyText(s);
                        paperForm.setCountyIndex(i);
                        paperForm.setCountyId(county.getId());
                        break;
                    }
                    case THREE_FORMS: {
                        County area = picker.getCounty(threeFormsSection.getCityIndex(), i);
                        threeFormsSection.setConsigneeAddress(s);
                        threeFormsSection.setDistrictIndex(i);
                        threeFormsSection.setDistrictId(area.getId());
                        break;
                    }
                    case TWO_FORMS_ELECTRONIC: {
                        County area = picker.getCounty(electronicForm.getCityIndex(), i);
                        electronicForm.setCountyText(s);
                        electronicForm.setCountyIndex(i);
                        electronicForm.setCountyId(area.getId());
                        break;
                    }
                    case TWO_FORMS_MOBILE: {
                        County area = picker.getCounty(mobileForm.getCityIndex(), i);
                        mobileForm.setRecipientAddress(s);
                        mobileForm.setAreaIndex(i);
                        mobileForm.setAreaId(area.getId());
                        break;
                    }
                    default:
                        break;
                }

                return true;
            }
        });
        // Opens the area list of the form's stored city, which onSelectArea has already checked is
        // not -1.
        picker.showCountyListAt(getSelectedCount(invoiceType));
    }

    /**
     * Returns the stored city index of the form for the given type, or -1 for donation or any
     * other type.
     */
    private int getSelectedCount(IInvoiceProvider.InvoiceTypeCollection invoiceType) {
        int cityIndex = -1;
        switch (invoiceType) {
            case TWO_FORMS_PAPER:
                cityIndex = paperForm.getCityIndex();
                break;
            case THREE_FORMS:
                cityIndex = threeFormsSection.getCityIndex();
                break;
            case TWO_FORMS_ELECTRONIC:
                cityIndex = electronicForm.getCityIndex();
                break;
            case TWO_FORMS_MOBILE:
                cityIndex = mobileForm.getCityIndex();
                break;
            default:
                break;
        }

        return cityIndex;
    }

    /**
     * Marks the type as resolved even when the value is null. A null or unlisted value falls back
     * to electronic; for example, THREE_COPIES gives THREE_FORMS, while null gives
     * TWO_FORMS_ELECTRONIC.
     */
    private IInvoiceProvider.InvoiceTypeCollection mapInvoiceType(Invoice.InvoiceType value) {
        IInvoiceProvider.InvoiceTypeCollection resolvedValue = IInvoiceProvider.InvoiceTypeCollection.TWO_FORMS_ELECTRONIC;
        typeResolved = true;

        if (value != null) {
            switch (value) {
                case TWO_COPIES:
                    resolvedValue = IInvoiceProvider.InvoiceTypeCollection.TWO_FORMS_PAPER;
                    break;
                case THREE_COPIES:
                    resolvedValue = IInvoiceProvider.InvoiceTypeCollection.THREE_FORMS;
                    break;
                case E_COPIES:
                    resolvedValue = IInvoiceProvider.InvoiceTypeCollection.TWO_FORMS_ELECTRONIC;
                    break;
                case MOBILE_COPIES:
                    resolvedValue = IInvoiceProvider.InvoiceTypeCollection.TWO_FORMS_MOBILE;
                    break;
                default:
                    break;
            }
        }

        return resolvedValue;
    }

    /**
     * Returns null for donation or any unlisted type; the other types build the consignee from
     * their form using the bound city list.
     */
    private Consignee getConsigneeFor(IInvoiceProvider.InvoiceTypeCollection invoiceType) {
        Consignee consignee = null;

        switch (invoiceType) {
            case TWO_FORMS_PAPER:
                consignee = paperForm.buildConsignee(checkoutData.cityInfo);
                break;
            case THREE_FORMS:
                consignee = threeFormsSection.buildConsignee(checkoutData.cityInfo);
                break;
            case TWO_FORMS_ELECTRONIC:
                consignee = electronicForm.buildConsignee(checkoutData.cityInfo);
                break;
            case TWO_FORMS_MOBILE:
                consignee = mobileForm.findConsignee(checkoutData.cityInfo);
                break;
            default:
                break;
        }

        return consignee;
    }
}
