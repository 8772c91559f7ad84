/*
 * Assembles the invoice section from three parts, paper, electronic and donation, each with an
 * expand button and a detail layout. Building this holder builds the nested holders at once. Paper
 * gets a duplicate holder of type TWO_FORMS_PAPER plus a triplicate holder. Electronic gets a
 * duplicate holder of type TWO_FORMS_ELECTRONIC plus a mobile barcode holder, and donation gets a
 * holder over the donation list. The two duplicate holders are separate instances, each with its
 * own receiver holder, so each invoice type keeps its own receiver inputs.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.ec.essential.provider.IInvoiceProvider;
import com.calroro.mobileapp.R;

public class InvoiceViewHolder extends BaseViewHolder {

    public ImageButton paperExpandButton;
    public ViewGroup paperDetailLayout;

    public ViewGroup paperDuplicateLayout;
    public DuplicateInvoiceViewHolder paperDuplicateHolder;

    public ViewGroup paperTriplicateLayout;
    public TriplicateInvoiceViewHolder paperTriplicateHolder;

    public ImageButton electronicExpandButton;
    public ViewGroup electronicDetailLayout;

    public ViewGroup electronicDuplicateLayout;
    public DuplicateInvoiceViewHolder electronicDuplicateHolder;

    public ViewGroup electronicBarcodeLayout;
    public MobileBarcodeViewHolder electronicBarcodeHolder;

    public ImageButton donationExpandButton;
    public ViewGroup donationDetailLayout;

    public DonationUnitViewHolder donationHolder;

    public InvoiceViewHolder(View itemView) {
        super(itemView);

        initViews();
    }

    @Override
    protected void initViews() {
        initPaperViews();
        initElectronicViews();
        initDonationViews();
    }

    private void initPaperViews() {
        paperExpandButton = (ImageButton) rootView.findViewById(R.id.paper_invoice_expand_collapse_button);
        paperDetailLayout = (ViewGroup) rootView.findViewById(R.id.paper_invoice_detail_layout);

        paperDuplicateLayout = (ViewGroup) rootView.findViewById(R.id.paper_duplicate_invoice);
        // The nested constructor runs its own lookups immediately, so paperDuplicateLayout must
        // already be found; a missing id would pass null into it.
        paperDuplicateHolder = new DuplicateInvoiceViewHolder(
                paperDuplicateLayout,
                IInvoiceProvider.InvoiceTypeCollection.TWO_FORMS_PAPER
        );

        paperTriplicateLayout = (ViewGroup) rootView.findViewById(R.id.paper_triplicate_invoice);
        paperTriplicateHolder = new TriplicateInvoiceViewHolder(paperTriplicateLayout);
    }

    private void initElectronicViews() {
        electronicExpandButton = (ImageButton) rootView.findViewById(R.id.electronic_invoice_expand_collapse_button);
        electronicDetailLayout = (ViewGroup) rootView.findViewById(R.id.electronic_invoice_detail_layout);

        electronicDuplicateLayout = (ViewGroup) rootView.findViewById(R.id.electronic_duplicate_layout);
        // This is a second, independent duplicate holder; its tag and title come from
        // TWO_FORMS_ELECTRONIC, which is how clicks on it are told apart from the paper one.
        electronicDuplicateHolder = new DuplicateInvoiceViewHolder(
                electronicDuplicateLayout,
                IInvoiceProvider.InvoiceTypeCollection.TWO_FORMS_ELECTRONIC
        );

        electronicBarcodeLayout = (ViewGroup) rootView.findViewById(R.id.electronic_mobile_barcode_layout);
        electronicBarcodeHolder = new MobileBarcodeViewHolder(electronicBarcodeLayout);
    }

    private void initDonationViews() {
        donationExpandButton = (ImageButton) rootView.findViewById(R.id.donation_invoice_expand_collapse_button);
        donationDetailLayout = (ViewGroup) rootView.findViewById(R.id.donation_detail_layout);

        // Built on the whole rootView rather than donationDetailLayout, so the donation recycler
        // id is searched from the root; the cast throws ClassCastException if the root is not a
        // ViewGroup.
        donationHolder = new DonationUnitViewHolder((ViewGroup) rootView);
    }
}
