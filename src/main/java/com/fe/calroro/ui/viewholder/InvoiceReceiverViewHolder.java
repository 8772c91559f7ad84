package com.fe.calroro.ui.viewholder;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ec.essential.provider.IInvoiceProvider;
import com.calroro.mobileapp.R;

/**
 * Invoice receiver form; the type is stored before initViews and applied after the views exist.
 */
public class InvoiceReceiverViewHolder extends BaseViewHolder {

    public ViewGroup sameAsBuyerLayout;
    public ImageView sameAsBuyerButton;

    public ViewGroup defaultReceiverLayout;
    public TextView defaultReceiverName;
    public TextView defaultReceiverAddress;

    public ViewGroup customReceiverLayout;
    public EditText receiverNameInput;
    public EditText cityInput;
    public EditText areaInput;
    public EditText addressInput;

    public IInvoiceProvider.InvoiceTypeCollection invoiceType;

    InvoiceReceiverViewHolder(ViewGroup parent,
                              IInvoiceProvider.InvoiceTypeCollection invoiceType) {
        // Built on the parent layout passed in, so the ids are looked up within that section.
        super(parent);

        this.invoiceType = invoiceType;

        initViews();
        applyInvoiceType();
    }

    @Override
    protected void initViews() {
        sameAsBuyerLayout = (ViewGroup) rootView.findViewById(R.id.same_as_buyer_layout);
        sameAsBuyerButton = (ImageView) rootView.findViewById(R.id.same_as_buyer_button);

        defaultReceiverLayout = (ViewGroup) rootView.findViewById(R.id.default_receiver_data);
        defaultReceiverName = (TextView) rootView.findViewById(R.id.default_receiver_name);
        defaultReceiverAddress = (TextView) rootView.findViewById(R.id.default_receiver_address);

        customReceiverLayout = (ViewGroup) rootView.findViewById(R.id.custom_receiver_layout);
        receiverNameInput = (EditText) rootView.findViewById(R.id.input_receiver_name);
        cityInput = (EditText) rootView.findViewById(R.id.select_city);
        areaInput = (EditText) rootView.findViewById(R.id.select_area);
        addressInput = (EditText) rootView.findViewById(R.id.input_receiver_address);
    }

    private void applyInvoiceType() {
        // The city and area fields are tagged with the invoice type, so pickers opened from them
        // know which form they belong to.
        cityInput.setTag(invoiceType);
        areaInput.setTag(invoiceType);
    }
}
