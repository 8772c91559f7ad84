/*
 * Controls the duplicate-invoice section: a select button and a detail layout that setChecked
 * shows or hides. It delegates the invoice receiver form to an InvoiceFormController built on the
 * nested receiver holder. bindData extracts the member and express-checkout invoice info from the
 * checkout data, tolerating a missing order or missing express info, and passes them on. The city,
 * county and consignee methods forward straight to the form controller.
 */
package com.fe.calroro.ui.view_controller;

import android.view.View;

import com.fe.calroro.model.CityInfo;
import com.fe.calroro.model.Consignee;
import com.fe.calroro.model.Member;
import com.fe.calroro.model2.Invoice;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.ui.viewholder.DuplicateInvoiceViewHolder;
import com.fe.calroro.ui.viewholder.InvoiceReceiverViewHolder;

/**
 * control DuplicateInvoiceViewHolder,
 * also control InvoiceReceiverViewHolder by InvoiceFormController
 *
 */
public class InvoiceController extends BaseViewController<DuplicateInvoiceViewHolder> {
    private InvoiceFormController formController;
    private View.OnClickListener clickListener;
    /**
     * Stored here and pushed to the form only in refreshForm, so setUseMemberAddress alone does
     * not change any view.
     */
    private boolean useMemberAddress = false;

    //==============================================================================================
    // Constructor
    //==============================================================================================
    public InvoiceController(DuplicateInvoiceViewHolder viewHolder, View.OnClickListener clickListener) {
        super(viewHolder);
        this.clickListener = clickListener;
        initController();
        bindListeners();
    }

    private void initController() {
        // The receiver form shares this section's click listener, so form clicks arrive at the
        // same handler.
        InvoiceReceiverViewHolder holder = viewHolder.getReceiverHolder();
        formController = new InvoiceFormController(holder, clickListener);
    }

    private void bindListeners() {
        viewHolder.duplicateSelectLayout.setOnClickListener(clickListener);
    }

    @Override
    public void bindData(Object o) {
        // The cast assumes the argument is CheckoutDealData; a missing order or missing
        // express-checkout info becomes a null member or invoice.
        CheckoutDealData data = (CheckoutDealData) o;
        Member member = data.getOrder() != null ? data.getOrder().getMember() : null;
        Invoice invoice = data.easyPayInfo != null ? data.easyPayInfo.getInvoiceInfo() : null;

        bindInvoice(member, invoice, data.cityInfo);
    }

    //==============================================================================================
    // Public Methods
    //==============================================================================================
    public void bindInvoice(Member member, Invoice invoice, CityInfo cityInfo) {
        // The form controller prefills from the invoice only once all inputs are present, so
        // repeated binds mostly refresh the buyer summary.
        formController.bindInvoice(member, invoice, cityInfo);
    }

    /**
     * The flag is pushed before the toggle so that, when the form becomes expanded, showExpanded
     * uses the current value.
     */
    public void refreshForm() {
        formController.setUseMemberAddress(useMemberAddress);
        formController.toggleExpanded();
    }

    /**
     * The selected state of the button and the visibility of the detail layout always change
     * together.
     */
    public void setChecked(boolean flag) {
        if (flag) {
            viewHolder.duplicateSelectButton.setSelected(true);
            viewHolder.detailLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.duplicateSelectButton.setSelected(false);
            viewHolder.detailLayout.setVisibility(View.GONE);
        }
    }

    public void setCityText(String text) {
        formController.setCityText(text);
    }

    public String getCityText() {
        return formController.getCityText();
    }

    public void setCountyText(String text) {
        formController.setCountyText(text);
    }

    public void setCityIndex(int index) {
        formController.setCityIndex(index);
    }

    public int getCityIndex() {
        return formController.getCityIndex();
    }

    public void setCountyIndex(int index) {
        formController.setCountyIndex(index);
    }

    public void setCityId(long id) {
        formController.setCityId(id);
    }

    public void setCountyId(long id) {
        formController.setCountyId(id);
    }

    /**
     * Delegates to the form controller, which chooses between the member and the typed fields
     * based on its expanded state.
     */
    public Consignee buildConsignee(CityInfo info) {
        return formController.buildConsignee(info);
    }

    public boolean isExpanded() {
        return formController.isExpanded();
    }

    public void setUseMemberAddress(boolean flag) {
        this.useMemberAddress = flag;
    }
}
