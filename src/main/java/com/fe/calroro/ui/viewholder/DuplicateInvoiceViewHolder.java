/*
 * Builds the duplicate-invoice option for one invoice type, paper or electronic. The constructor
 * stores the type first. initViews then creates a nested InvoiceReceiverViewHolder over the detail
 * layout with that same type. Finally updateForType tags the select layout with the type and sets
 * the matching title, so a click handler reading that tag can tell the two duplicate options
 * apart.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ec.essential.provider.IInvoiceProvider;
import com.calroro.mobileapp.R;

public class DuplicateInvoiceViewHolder extends BaseViewHolder {

    public ViewGroup duplicateSelectLayout;
    public ImageView duplicateSelectButton;
    public TextView duplicateTitle;

    public ViewGroup detailLayout;

    private InvoiceReceiverViewHolder receiverHolder;
    private IInvoiceProvider.InvoiceTypeCollection invoiceType;

    DuplicateInvoiceViewHolder(View itemView,
                               IInvoiceProvider.InvoiceTypeCollection invoiceType) {
        super(itemView);

        // This must be set before initViews, which passes invoiceType to the nested receiver
        // holder; if it were assigned later, the receiver would get null.
        this.invoiceType = invoiceType;

        initViews();
        updateForType();
    }

    @Override
    protected void initViews() {
        duplicateSelectLayout = rootView.findViewById(R.id.select_duplicate_invoice_layout);
        duplicateSelectButton = rootView.findViewById(R.id.select_duplicate_invoice_button);
        duplicateTitle = rootView.findViewById(R.id.duplicate_invoice_title);

        detailLayout = rootView.findViewById(R.id.duplicate_invoice_detail_layout);
        receiverHolder = new InvoiceReceiverViewHolder(detailLayout, invoiceType);
    }

    private void updateForType() {
        // Only the two two-form types have a branch; any other value leaves the select layout
        // untagged and the title as the layout defines it, and a null type would make the switch
        // throw NullPointerException.
        switch (invoiceType) {
            case TWO_FORMS_PAPER:
                showPaperForm();
                break;
            case TWO_FORMS_ELECTRONIC:
                showElectronicForm();
                break;
        }
    }

    private void showPaperForm() {
        duplicateSelectLayout.setTag(invoiceType);
        duplicateTitle.setText(R.string.duplicate_uniform_invoice);
    }

    private void showElectronicForm() {
        duplicateSelectLayout.setTag(invoiceType);
        duplicateTitle.setText(R.string.duplicate_uniform_electronic_invoice);
    }

    public InvoiceReceiverViewHolder getReceiverHolder() {
        return receiverHolder;
    }
}
