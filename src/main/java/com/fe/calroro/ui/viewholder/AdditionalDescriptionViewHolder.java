/*
 * Renders the names of the first two Additional entries in brackets, one per TextView, and hides
 * the whole item when the bound list is null or empty. A line is also hidden when its entry is
 * null or has an empty name. Separately, a synchronized list field can be replaced and read back,
 * but bind neither reads nor writes that field.
 */
package com.fe.calroro.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model.Additional;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to two additional descriptions.
 */

public class AdditionalDescriptionViewHolder extends BaseViewHolder {

    private TextView descriptionView1;
    private TextView descriptionView2;
    /**
     * Starts empty and is only ever replaced wholesale by setAdditionalList; bind keeps its own
     * data through setData instead.
     */
    private List<Additional> additionalList = new ArrayList<>();

    public AdditionalDescriptionViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    /**
     * Builds a fresh ApiList from the current entries on each call, so the caller never gets the
     * field itself.
     */
    public synchronized ApiList<Additional> getAdditionalList() {
        ApiList<Additional> apiList = new ApiList<>();
        apiList.addAll(additionalList);
        return apiList;
    }

    /**
     * A null or empty argument is ignored and leaves the previous entries in place, so this cannot
     * be used to clear the list.
     */
    public synchronized void setAdditionalList(List<Additional> additionalList) {
        if (additionalList != null && !additionalList.isEmpty()) {
            this.additionalList.clear();
            this.additionalList.addAll(additionalList);
        }
    }

    public void bind(List<Additional> data) {
        super.setData(data);
        boolean hasData = data != null && !data.isEmpty();
        setVisibility(hasData ? View.VISIBLE : View.GONE);

        if (hasData) {
            boolean visible1 = false;
            // hasData guarantees at least one element here, so index 0 is always present; a second
            // entry is read only when size exceeds one.
            Additional additional1 = data.get(0);
            if (additional1 != null) {
                String name1 = additional1.getName();
                if (!TextUtils.isEmpty(name1)) {
                    visible1 = true;
                    String text1 = UiHelper.wrapInBrackets(name1);
                    descriptionView1.setText(text1);
                }
            }

            boolean visible2 = false;
            if (data.size() > 1) {
                Additional additional2 = data.get(1);
                if (additional2 != null) {
                    String name2 = additional2.getName();
                    if (!TextUtils.isEmpty(name2)) {
                        visible2 = true;
                        String text2 = UiHelper.wrapInBrackets(name2);
                        descriptionView2.setText(text2);
                    }
                }
            }

            // Hiding a line relies on visibility rather than clearing text, so a hidden view may
            // still hold text from an earlier bind.
            descriptionView1.setVisibility(visible1 ? View.VISIBLE : View.GONE);
            descriptionView2.setVisibility(visible2 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initViews() {
        descriptionView1 = getView().findViewById(R.id.text_additional_description1);
        descriptionView2 = getView().findViewById(R.id.text_additional_description2);
    }
}
