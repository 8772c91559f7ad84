/*
 * Renders a product's tags as styled labels in a FlowLayout. setData casts to a list of ProductTag
 * and calls setTags, which rebuilds the labels and shows the holder only when the list is
 * non-empty. Each label is inflated from item_product_tag and given its name, an optional text
 * color and a rounded background. UiHelper.createRoundedBackground builds that background from the
 * tag's border and background color strings, with resource defaults.
 */
package com.fe.calroro.ui.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.ui.customview.FlowLayout;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.List;

public class ProductTagViewHolder extends BaseViewHolder {

    private FlowLayout tagLayout;

    @Override
    public void setData(Object data) {
        // The cast is unchecked, so a list with the wrong element type fails only when addTagViews
        // reads a tag.
        setTags((List<ProductDetail.ProductTag>) data);
    }

    public ProductTagViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    @Override
    protected void initViews() {
        tagLayout = getView().findViewById(R.id.flowLayout);
    }

    /**
     * A null or empty list hides the holder but leaves the earlier labels in the layout, because
     * only addTagViews clears it.
     */
    public void setTags(final List<ProductDetail.ProductTag> tags) {
        super.setData(tags);
        boolean hasValue = tags != null && !tags.isEmpty();
        int visibility = hasValue ? View.VISIBLE : View.GONE;
        if (hasValue) {
            addTagViews(tags);
        }
        setVisibility(visibility);
    }

    private void addTagViews(List<ProductDetail.ProductTag> tags) {
        // Clearing first keeps labels from piling up when the holder is bound again.
        tagLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (ProductDetail.ProductTag tag : tags) {
            // With attachToRoot false, inflate returns the label itself with the FlowLayout's
            // layout params; addView below attaches it.
            View tagView = inflater.inflate(R.layout.item_product_tag, tagLayout, false);
            TextView tagText = tagView.findViewById(R.id.text_tag);
            String name = tag.getName();
            String textColor = tag.getTextColor();
            String borderColor = tag.getBorderColor();
            String backgroundColor = tag.getBackgroundColor();
            tagText.setText(name);
            setTagTextColor(tagText, textColor);
            setTagBackground(tagView, borderColor, backgroundColor);
            tagLayout.addView(tagView);
        }
    }

    /**
     * An empty color keeps the layout's default text color; otherwise UiHelper.parseColorSafe
     * converts the string.
     */
    private void setTagTextColor(TextView tagText, String colorHex) {
        if (!TextUtils.isEmpty(colorHex)) {
            int textColor = UiHelper.parseColorSafe(colorHex);
            tagText.setTextColor(textColor);
        }
    }

    /**
     * The border width and radius are pixel offsets from dimension resources. The default
     * background and border are color resource ids, passed together with the tag's own strings.
     */
    private void setTagBackground(View tagView, String borderColor, String backgroundColor) {
        Context context = getContext();
        Resources res = context.getResources();
        int borderWidth = res.getDimensionPixelOffset(R.dimen.product_tag_border_width);
        int borderRadius = res.getDimensionPixelOffset(R.dimen.product_tag_border_radius);
        int defaultBgColor = R.color.green_60ba9a;
        int defaultBorderColor = R.color.white;
        Drawable tagBg = UiHelper.createRoundedBackground(context, borderWidth, borderRadius, 
                defaultBgColor, defaultBorderColor, borderColor, backgroundColor);
        tagView.setBackground(tagBg);
    }

}
