/*
 * Shows the invoice/consignee section of checkout and passes most of its form work to an
 * InvoiceFormController built around the holder's nested InvoiceReceiverViewHolder. bindData pulls
 * the order's member, the saved easy-pay invoice and the selected city out of a CheckoutDealData
 * and hands them to the form. Most public setters and getters forward to a differently named form
 * method; for example, setConsigneeName sets the form's city text. The section checkbox and the
 * detail layout are switched here, and two getters read the holder's text inputs directly.
 */
package com.fe.calroro.ui.view_controller;

import android.view.View;

import com.fe.calroro.model.CityInfo;
import com.fe.calroro.model.Consignee;
import com.fe.calroro.model.Member;
import com.fe.calroro.model2.Invoice;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.ui.viewholder.InvoiceReceiverViewHolder;
import com.fe.calroro.ui.viewholder.InvoiceViewHolder2;

public class ConsigneeViewController extends BaseViewController<InvoiceViewHolder2> {

    private InvoiceFormController consigneeView;
    private View.OnClickListener clickListener;

    /**
     * clickListener must be assigned before initConsignee, because the form controller receives it
     * there.
     */
    public ConsigneeViewController(InvoiceViewHolder2 viewHolder, View.OnClickListener clickListener) {
        super(viewHolder);
        this.clickListener = clickListener;
        initConsignee();
        bindClickListener();
    }

    private void initConsignee() {

        InvoiceReceiverViewHolder consigneeViewHolder = viewHolder.getInvoiceController();
        consigneeView = new InvoiceFormController(consigneeViewHolder, clickListener);

    }

    private void bindClickListener() {
        viewHolder.invoiceLayout.setOnClickListener(clickListener);
    }


    public void bindData(Object data) {
        CheckoutDealData dealData = (CheckoutDealData) data;
        // A missing order or easyPayInfo only yields a null member or invoice for the form;
        // dealData itself must be non-null.
        Member member = (dealData.getOrder() != null) ? dealData.getOrder().getMember() : null;
        Invoice invoice = (dealData.easyPayInfo != null) ? dealData.easyPayInfo.getInvoiceInfo() : null;
        setConsigneeData(member, invoice, dealData.cityInfo);

    }

    public void setConsigneeData(Member Member, Invoice invoice, CityInfo selectedCityby) {

        consigneeView.bindInvoice(Member, invoice, selectedCityby);
    }

    /**
     * The checkbox state and the detail layout's visibility always change together.
     */
    public void setConsigneeSelected(boolean isSelected){
        if(isSelected){
            viewHolder.invoiceCheckbox.setSelected(true);
            viewHolder.invoiceDetailLayout.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.invoiceCheckbox.setSelected(false);
            viewHolder.invoiceDetailLayout.setVisibility(View.GONE);
        }
    }

    public void resetConsignee(){
        consigneeView.toggleExpanded();
    }

    public void setConsigneeName(String name) {
        consigneeView.setCityText(name);
    }

    public String getRecipientName(){
        return consigneeView.getCityText();
    }

    public void setConsigneeAddress(String address) {
        consigneeView.setCountyText(address);
    }

    public void setCityIndex(int index) {
        consigneeView.setCityIndex(index);
    }

    public int getCityIndex(){
        return consigneeView.getCityIndex();
    }

    public void setDistrictIndex(int index) {
        consigneeView.setCountyIndex(index);
    }

    public void setCityId(long id){
        consigneeView.setCityId(id);
    }

    public void setDistrictId(long id){
        consigneeView.setCountyId(id);
    }

    public Consignee buildConsignee(CityInfo cityInfo){
        return consigneeView.buildConsignee(cityInfo);
    }

    /**
     * Validity is reported as the form controller's expanded state.
     */
    public boolean isConsigneeValid(){
        return consigneeView.isExpanded();
    }

    /**
     * Reads the holder's input field directly, bypassing the form controller.
     */
    public String getPhoneText() {
        return viewHolder.taxIdInput.getText().toString();
    }

    public String getAddressText() {
        return viewHolder.companyNameInput.getText().toString();
    }
}
