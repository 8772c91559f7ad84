/*
 * Fills the bonus description text and the upgrade button of a base bonus holder from a product
 * detail and the member status code read from UserInfoManager. bind stores the detail and reads
 * the status once. setRebateText then picks the rate and wording by status code, and
 * updateUpgradeHint decides whether the button shows.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;

import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class GoldenMemberBonusViewHolder2 extends BaseBonusViewHolder {

    private ProductDetail detail;

    public GoldenMemberBonusViewHolder2(View root, View.OnClickListener listener) {
        super(root,listener);
    }

    public void bindData(Object data) {
        ProductDetail productDetail = (ProductDetail) data;
        bind(productDetail);
    }

    public void bind(ProductDetail productDetail) {
        super.setData(productDetail);
        detail = productDetail;

        int memberStatusCode = UserInfoManager.getInstance().getMemberStatusCode();

        setRebateText(memberStatusCode, detail);
        updateUpgradeHint(memberStatusCode, detail);
    }

    private void setRebateText(int memberStatusCode, ProductDetail detail) {

        String rate;
        // Codes 1, 3, 5 and 9 use the VIP rate with the product wording; 2 uses the employee rate;
        // 4 and 8 use the VIP rate with the normal account wording. Any other code leaves
        // descriptionText as it was. stripZeroDecimal gets "0" as its second argument in every
        // case.
        switch (memberStatusCode) {
            case 1:
            case 3:
            case 5:
            case 9:
                rate = UiHelper.stripZeroDecimal(detail.getVipRebateRate(),"0");
                descriptionText.setText(getFormattedString(R.string.golden_member_bonus_product_percentage, rate));
                break;
            case 2:
                rate = UiHelper.stripZeroDecimal(detail.getEmployeeRebateRate(),"0");
                descriptionText.setText(getFormattedString(R.string.golden_member_bonus_product_percentage, rate));
                break;
            case 4:
            case 8:
                rate = UiHelper.stripZeroDecimal(detail.getVipRebateRate(),"0");
                descriptionText.setText(getFormattedString(R.string.golden_member_bonus_normal_account_percentage, rate));
                break;
        }
    }

    private void updateUpgradeHint(int memberStatusCode, ProductDetail detail) {
        // The update button shows only when the detail allows upgrading and the status code is 4;
        // every other combination hides it.
        if (detail.isAbleToUpgrade()) {
            if (4 == memberStatusCode) {
                showUpdateButton();
            } else {
                hideUpdateButton();
            }
        } else {
            hideUpdateButton();
        }
    }
}
