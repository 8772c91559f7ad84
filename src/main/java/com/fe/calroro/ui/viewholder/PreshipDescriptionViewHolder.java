/*
 * Shows a single pre-shipment description string in one TextView.
 */
package com.fe.calroro.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calroro.mobileapp.R;

/**
 * Shows the pre-shipment description.
 */

public class PreshipDescriptionViewHolder extends BaseViewHolder {

    private TextView descriptionView;

    /**
     * Any non-String data throws ClassCastException; null passes through as a null description.
     */
    public void bind(Object data) {
        bindDescription((String) data);
    }

    public PreshipDescriptionViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    public void bindDescription(String description) {
        super.setData(description);
        // An empty or null description leaves both the text and the visibility untouched, so a
        // reused holder keeps the previously bound text.
        if (!TextUtils.isEmpty(description)) {
            descriptionView.setText(description);
        }
    }

    @Override
    protected void initViews() {
        descriptionView = getView().findViewById(R.id.text_preship_description);
    }
}
