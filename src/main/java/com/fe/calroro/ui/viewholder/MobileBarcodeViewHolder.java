/*
 * Holds the views of a mobile-barcode selection area and wraps its detail layout in a nested
 * InvoiceReceiverViewHolder of type TWO_FORMS_MOBILE. The view fields are public so owners can
 * reach them directly, and the nested holder is reached through getBarcodeHolder.
 */
package com.fe.calroro.ui.viewholder;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.ec.essential.provider.IInvoiceProvider;
import com.calroro.mobileapp.R;

public class MobileBarcodeViewHolder extends BaseViewHolder {
    public ViewGroup barcodeLayout;
    public ImageView barcodeImage;
    public ViewGroup barcodeDetailLayout;
    public EditText barcodeInput;
    private InvoiceReceiverViewHolder barcodeHolder;

    public MobileBarcodeViewHolder(ViewGroup itemView) {
        super(itemView);
        initViews();
    }

    @Override
    protected void initViews() {
        barcodeLayout = rootView.findViewById(R.id.select_mobile_barcode_layout);
        barcodeImage = rootView.findViewById(R.id.select_mobile_barcode);
        barcodeDetailLayout = rootView.findViewById(R.id.mobile_barcode_detail_layout);
        barcodeInput = rootView.findViewById(R.id.mobile_barcode);
        // The nested holder is built over barcodeDetailLayout, so it must come after that lookup;
        // it is created once per holder and never replaced.
        barcodeHolder = new InvoiceReceiverViewHolder(barcodeDetailLayout, IInvoiceProvider.InvoiceTypeCollection.TWO_FORMS_MOBILE);
    }

    public InvoiceReceiverViewHolder getBarcodeHolder() {
        return barcodeHolder;
    }
}
