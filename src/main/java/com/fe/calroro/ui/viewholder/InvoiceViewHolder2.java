/*
 * Binds the triplicate uniform invoice section, which has a checkbox row and a detail layout with
 * tax id and company name inputs. Views are exposed as public fields for the owning code. An
 * InvoiceReceiverViewHolder built over the detail layout with the three-forms invoice type is
 * handed out by getInvoiceController. The constructor is package-private, so only classes in this
 * package create the holder.
 */
package com.fe.calroro.ui.viewholder;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.ec.essential.provider.IInvoiceProvider;
import com.calroro.mobileapp.R;

public class InvoiceViewHolder2 extends BaseViewHolder {

    public ViewGroup invoiceLayout;
    public ImageView invoiceCheckbox;
    public ViewGroup invoiceDetailLayout;
    public EditText taxIdInput;
    public EditText companyNameInput;

    private InvoiceReceiverViewHolder invoiceController;

    InvoiceViewHolder2(ViewGroup view) {
        super(view);

        initViews();
    }

    @Override
    public void initViews() {
        invoiceLayout = (ViewGroup) rootView.findViewById(R.id.select_triplicate_uniform_invoice_layout);
        invoiceCheckbox = (ImageView) rootView.findViewById(R.id.select_triplicate_uniform_invoice);
        invoiceDetailLayout = (ViewGroup) rootView.findViewById(R.id.triplicate_uniform_invoice_detail_layout);
        taxIdInput = (EditText) rootView.findViewById(R.id.input_tax_id_number);
        companyNameInput = (EditText) rootView.findViewById(R.id.input_company_name);
        // The nested holder is built over the same detail layout that contains taxIdInput and
        // companyNameInput.
        invoiceController = new InvoiceReceiverViewHolder(invoiceDetailLayout, IInvoiceProvider
                .InvoiceTypeCollection.THREE_FORMS);
    }

    public InvoiceReceiverViewHolder getInvoiceController() {
        return invoiceController;
    }
}
