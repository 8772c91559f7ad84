/*
 * Drives the mobile-barcode invoice option. It holds an embedded InvoiceFormController whose city
 * and county fields serve as this option's recipient name and address, and it keeps the submitted
 * barcode text in a plain field. Show and hide calls switch both the option's selected image and
 * its detail layout.
 */
package com.fe.calroro.ui.view_controller;

import android.view.View;

import com.fe.calroro.model.CityInfo;
import com.fe.calroro.model.Consignee;
import com.fe.calroro.model.Member;
import com.fe.calroro.model2.Invoice;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.ui.viewholder.InvoiceReceiverViewHolder;
import com.fe.calroro.ui.viewholder.MobileBarcodeViewHolder;

public class RecipientController extends BaseViewController<MobileBarcodeViewHolder> {
    private InvoiceFormController addressSection;
    private View.OnClickListener clickListener;
    /**
     * Holds the text given to setCityName, which submitBarcode fills from the barcode popup; null
     * until that happens.
     */
    private String cityName;

    public RecipientController(MobileBarcodeViewHolder viewHolder, View.OnClickListener clickListener) {
        super(viewHolder);
        this.clickListener = clickListener;

        // The form must exist before any bind or setter call, since every accessor here delegates
        // to it.
        createAddressSection();
        bindClickListeners();
    }

    private void createAddressSection() {
        InvoiceReceiverViewHolder holder = viewHolder.getBarcodeHolder();
        addressSection = new InvoiceFormController(holder, clickListener);
    }

    private void bindClickListeners() {
        viewHolder.barcodeLayout.setOnClickListener(clickListener);
        viewHolder.barcodeInput.setOnClickListener(clickListener);
    }

    /**
     * The data must be a CheckoutDealData. Missing order or easy-pay data leaves the member or
     * invoice null, and that null is passed on to the form.
     */
    public void bindDealData(Object dealData) {
        CheckoutDealData checkoutData = (CheckoutDealData) dealData;

        Member member = null;
        if (checkoutData.getOrder() != null) {
            member = checkoutData.getOrder().getMember();
        }

        Invoice invoiceInfo = null;
        if (checkoutData.easyPayInfo != null) {
            invoiceInfo = checkoutData.easyPayInfo.getInvoiceInfo();
        }

        bindMemberInvoice(member, invoiceInfo, checkoutData.cityInfo);
    }

    public void bindMemberInvoice(Member member, Invoice invoiceInfo, CityInfo cityInfo) {
        addressSection.bindInvoice(member, invoiceInfo, cityInfo);
    }

    /**
     * Name and address map onto the form's city and county text; the index and id setters below
     * map the same way.
     */
    public void setRecipientName(String recipientName) {
        addressSection.setCityText(recipientName);
    }

    public String getRecipientName() {
        return addressSection.getCityText();
    }

    public void setRecipientAddress(String recipientAddress) {
        addressSection.setCountyText(recipientAddress);
    }

    public void setCityIndex(int cityIndex) {
        addressSection.setCityIndex(cityIndex);
    }

    public int getCityIndex() {
        return addressSection.getCityIndex();
    }

    public void setAreaIndex(int areaIndex) {
        addressSection.setCountyIndex(areaIndex);
    }

    public void setCityId(long cityId) {
        addressSection.setCityId(cityId);
    }

    public void setAreaId(long areaId) {
        addressSection.setCountyId(areaId);
    }

    public Consignee findConsignee(CityInfo cityInfo) {
        return addressSection.buildConsignee(cityInfo);
    }

    public void setAddressSectionVisible(boolean isShown) {
        if (isShown) {
            viewHolder.barcodeImage.setSelected(true);
            viewHolder.barcodeDetailLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.barcodeImage.setSelected(false);
            viewHolder.barcodeDetailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Delegates to the form's toggleExpanded, so successive calls alternate its expanded state.
     */
    public void clearAddressSection() {
        addressSection.toggleExpanded();
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Reports the form's expanded flag.
     */
    public boolean isAddressValid() {
        return addressSection.isExpanded();
    }

    /**
     * Stores the text and also writes it into the barcode input, so the field and the visible text
     * stay the same.
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
        viewHolder.barcodeInput.setText(cityName);
    }
}
