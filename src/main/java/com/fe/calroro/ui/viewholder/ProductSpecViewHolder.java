/*
 * Shows the specification, additional-item and gift rows of a product detail and passes taps on
 * them to one external listener given through setClickListener. setProductDetail stores the
 * product and then updates the additional and gift visibility; a visible additional row also shows
 * a formatted sum. The four registered views all reach onClick, which passes the tapped view on so
 * the listener can tell them apart by id.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.fe.calroro.model.ProductDetail;
import com.calroro.mobileapp.R;

public class ProductSpecViewHolder extends BaseViewHolder implements View.OnClickListener {

    private ImageView attachIcon;
    private TextView attachSumText;
    private TextView giftText;
    private TextView specText;
    private TextView descSpecText;
    private View.OnClickListener clickListener;
    private ProductDetail product;
    private ImageView giftIcon;
    private TableRow attachRow;

    public ProductSpecViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    /**
     * This override keeps the listener only in this field. onClick calls it without a check, so it
     * must be set before any registered view is tapped.
     */
    @Override
    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void initViews() {
        specText = getView().findViewById(R.id.tvSpecSelect);
        attachSumText = getView().findViewById(R.id.tvAttachSum);
        attachIcon = getView().findViewById(R.id.ivAttach);
        attachRow = getView().findViewById(R.id.rowAttach);
        giftIcon = getView().findViewById(R.id.ivGift);
        giftText = getView().findViewById(R.id.tvGift);
        descSpecText = getView().findViewById(R.id.tvDescSpec);
        attachRow.setOnClickListener(this);
        giftText.setOnClickListener(this);
        specText.setOnClickListener(this);
        descSpecText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        clickListener.onClick(v);

    }

    /**
     * The product must be non-null, because both update methods read it through getProduct without
     * checking.
     */
    public void setProductDetail(final ProductDetail product) {
        this.product = product;
        updateAttachVisibility();
        updateGiftVisibility();
    }

    /**
     * The gift icon and text are hidden when the gift list is null or its count is 0, and shown
     * otherwise.
     */
    private void updateGiftVisibility() {
        if (getProduct().getApiListGift() == null
                || getProduct().getApiListGift().getCount() == 0) {
            giftIcon.setVisibility(View.GONE);
            giftText.setVisibility(View.GONE);
        } else {
            giftIcon.setVisibility(View.VISIBLE);
            giftText.setVisibility(View.VISIBLE);
        }
    }

    private ProductDetail getProduct() {
        return product;
    }

    /**
     * The same rule applies to the additional list. The sum is refreshed only when the row becomes
     * visible.
     */
    private void updateAttachVisibility() {
        boolean noAttach = getProduct().getApiListAdditional() == null || getProduct().getApiListAdditional().getCount() == 0;
        if (noAttach) {
            attachIcon.setVisibility(View.GONE);
            attachRow.setVisibility(View.GONE);
        } else {
            attachIcon.setVisibility(View.VISIBLE);
            attachRow.setVisibility(View.VISIBLE);
            updateAttachSum();
        }
    }

    /**
     * Public, so it can be called again to refresh the sum. A null product returns early. A sum of
     * 0 shows empty text instead of a formatted zero; any other value is formatted with
     * R.string.money_format through getFormattedString.
     */
    public void updateAttachSum() {
        final ProductDetail product = getProduct();
        if (product == null) return;
        String sumString = "";
        if (product.getAdditionalSum() != 0) {
            sumString = getFormattedString(R.string.money_format, product.getAdditionalSum());
        }
        attachSumText.setText(sumString);
    }
}
