/*
 * Shows an order's invoice section. bind fills a heading that describes the invoice type, then
 * shows or hides five optional detail rows (donation, recipient, address, VAT, company) depending
 * on whether each value is present. initViews runs from the constructor and must finish before
 * bind, because bind writes into the row views and text views it looks up. Every row is searched
 * inside the single order_detail_invoice_view container, so each id must sit under that container
 * in the layout.
 */
package com.fe.calroro.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model.OrderDetail;
import com.calroro.mobileapp.R;

public class InvoiceHolder extends BaseViewHolder {

    private View invoiceRecipientRowView;
    private View donationRowView;
    private View invoiceAddressRowView;
    private View invoiceVatRowView;
    private View invoiceCompanyRowView;

    private TextView donationNameText;
    private TextView invoiceTypeText;
    private TextView addressText;
    private TextView companyText;
    private TextView vatText;
    private TextView recipientText;
    
    public InvoiceHolder(View itemView) {
        super(itemView);
        
        initViews();
    }

    @Override
    protected void initViews() {
        View invoiceView = rootView.findViewById(R.id.order_detail_invoice_view);
        invoiceTypeText = invoiceView.findViewById(R.id.tvInvoiceType);
        
        donationRowView = invoiceView.findViewById(R.id.donationRow);
        donationNameText = donationRowView.findViewById(R.id.tvInvoiceDonationName);
        
        invoiceRecipientRowView = invoiceView.findViewById(R.id.invoiceRecipientRow);
        recipientText = invoiceRecipientRowView.findViewById(R.id.tvInvoiceRecipient);
        
        invoiceAddressRowView = invoiceView.findViewById(R.id.invoiceAddressRow);
        addressText = invoiceAddressRowView.findViewById(R.id.tvInvoiceAddress);
        
        invoiceVatRowView = invoiceView.findViewById(R.id.invoiceVatRow);
        vatText = invoiceVatRowView.findViewById(R.id.tvInvoiceVat);

        invoiceCompanyRowView = invoiceView.findViewById(R.id.invoiceCompanyRow);
        companyText = invoiceCompanyRowView.findViewById(R.id.tvInvoiceCompany);

    }

    /**
     * Sets the heading first, then handles each row on its own. Rows with empty or null values
     * collapse with GONE, so the section shrinks to only the fields the order carries.
     */
    public void bind(OrderDetail orderDetail) {
        String invoiceTypeText = buildInvoiceTypeText(orderDetail);

        this.invoiceTypeText.setText(invoiceTypeText);
        String donationName = orderDetail.getInvoiceDonationName();
        setInvoiceRow(donationName, donationRowView, donationNameText); // display donation info
        setInvoiceRow(orderDetail.getInvoiceRecipient(), invoiceRecipientRowView, recipientText);
        setInvoiceRow(orderDetail.getInvoiceAddress(), invoiceAddressRowView, addressText);
        setInvoiceRow(orderDetail.getInvoiceVat(), invoiceVatRowView, vatText);
        setInvoiceRow(orderDetail.getInvoiceCompany(), invoiceCompanyRowView, companyText);
    }

    /**
     * Shows the row and writes the value only when value is non-empty. For null or "" the row goes
     * GONE and the text view keeps whatever it held before, which cannot be seen while the row is
     * hidden.
     */
    private void setInvoiceRow(String value, View rowView, TextView textView) {
        boolean isNull = TextUtils.isEmpty(value);
        int visibility = View.VISIBLE;

        if (isNull) {
            visibility = View.GONE;
        }
        if (!isNull) {
            textView.setText(value);
        }
        rowView.setVisibility(visibility);
    }

    /**
     * A donation name takes priority: any non-empty name yields the donation caption whatever the
     * invoice type is. Without one, TWO_COPIES and THREE_COPIES produce their resource string
     * combined with the invoice device value. Every other type leaves the heading as an empty
     * string.
     */
    private String buildInvoiceTypeText(OrderDetail orderDetail) {
        String invoiceTypeText = "";
        if (TextUtils.isEmpty(orderDetail.getInvoiceDonationName())) {
            switch (orderDetail.getInvoiceType()) {
                case TWO_COPIES:
                    invoiceTypeText = getFormattedString(R.string.odetail_invoice_two_copies, orderDetail.getInvoiceDevice());
                    break;
                case THREE_COPIES:
                    invoiceTypeText = getFormattedString(R.string.odetail_invoice_three_copies, orderDetail.getInvoiceDevice());
                    break;
                default:
                    break;
            }
        } else {
            invoiceTypeText = getString(R.string.invoice_donation);
        }
        
        return invoiceTypeText;
    }

}
