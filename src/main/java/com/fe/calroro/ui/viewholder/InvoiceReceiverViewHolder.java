/*
 * Finds the invoice receiver views for one invoice type. These are a same-as-buyer toggle, a block
 * showing the default receiver's name and address, and inputs for a custom name, city, area and
 * address. After the lookups, the constructor tags the city and area inputs with the invoice type,
 * so a handler reading the tag gets the invoice form the field belongs to.
 */
package com.fe.calroro.ui.viewholder;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ec.essential.provider.IInvoiceProvider;
import com.calroro.mobileapp.R;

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

    /**
     * Public and mutable, but changing it later does not update the tags already set on the city
     * and area inputs.
     */
    public IInvoiceProvider.InvoiceTypeCollection invoiceType;

    InvoiceReceiverViewHolder(ViewGroup parent,
                              IInvoiceProvider.InvoiceTypeCollection invoiceType) {
        super(parent);

        this.invoiceType = invoiceType;

        initViews();
        // This runs after initViews because it dereferences cityInput and areaInput, which stay
        // null until they are looked up.
        applyInvoiceType();
    }

    @Override
    protected void initViews() {
        sameAsBuyerLayout = rootView.findViewById(R.id.same_as_buyer_layout);
        sameAsBuyerButton = rootView.findViewById(R.id.same_as_buyer_button);

        defaultReceiverLayout = rootView.findViewById(R.id.default_receiver_data);
        defaultReceiverName = rootView.findViewById(R.id.default_receiver_name);
        defaultReceiverAddress = rootView.findViewById(R.id.default_receiver_address);

        customReceiverLayout = rootView.findViewById(R.id.custom_receiver_layout);
        receiverNameInput = rootView.findViewById(R.id.input_receiver_name);
        cityInput = rootView.findViewById(R.id.select_city);
        areaInput = rootView.findViewById(R.id.select_area);
        addressInput = rootView.findViewById(R.id.input_receiver_address);
    }

    private void applyInvoiceType() {
        cityInput.setTag(invoiceType);
        areaInput.setTag(invoiceType);
    }
}
