/*
 * Shows up to two gift names, each wrapped in brackets by UiHelper.wrapInBrackets. bindGifts hides
 * the whole item for a null or empty list. Otherwise it reads only the first two entries, and each
 * name row is shown only when its gift is non-null and has a non-empty name. A hidden row keeps
 * whatever text it had before, since text is written only when a name is present.
 */
package com.fe.calroro.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model.Gift;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.List;

public class GiftViewHolder extends BaseViewHolder {
    private TextView giftName1Text;
    private TextView giftName2Text;

    public void bindData(Object data ) {
        bindGifts((List<Gift>)data);
    }

    public GiftViewHolder(View itemView) {
        super(itemView);
        initViews();
    }
    public void bindGifts(List<Gift> giftList) {
        super.setData(giftList);
        boolean showGift = giftList != null && !giftList.isEmpty();
        setVisibility(showGift ? View.VISIBLE : View.GONE);
        if (!showGift) {
            return;
        }
        Gift gift1 = giftList.get(0);
        boolean updated = false;
        if (gift1 != null) {
            String name = gift1.getName();

            updated = !TextUtils.isEmpty(name);
            if (updated) {
                name = UiHelper.wrapInBrackets(name);
                giftName1Text.setText(name);
            }
        }
        Gift gift2 = null;
        boolean updated2 = false;
        // The size check comes first so a one-element list never calls get(1); the assignment
        // inside the condition keeps gift2 for the body.
        if (1 < giftList.size() && (gift2 = giftList.get(1)) != null) {
            String content2 = gift2.getName();
            updated2 = !TextUtils.isEmpty(content2);
            if (updated2) {
                content2 = UiHelper.wrapInBrackets(content2);
                giftName2Text.setText(content2);
            }
        }
        // Example: if the first gift has an empty name and the second is named, only the second
        // row shows.
        int giftVisibility1 = updated ? View.VISIBLE : View.GONE;
        int giftVisibility2 = updated2 ? View.VISIBLE : View.GONE;
        giftName1Text.setVisibility(giftVisibility1);
        giftName2Text.setVisibility(giftVisibility2);
    }

    @Override
    protected void initViews() {
        giftName1Text = getView().findViewById(R.id.text_gift_description1);
        giftName2Text = getView().findViewById(R.id.text_gift_description2);
    }


}
