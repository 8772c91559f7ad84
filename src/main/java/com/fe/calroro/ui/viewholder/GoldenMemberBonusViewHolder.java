/*
 * Shows the golden-member bonus text and toggles an update button, both driven by the member
 * status code held by UserInfoManager. bind reads the status once and passes it to both helpers,
 * so setPromotion must be called before bind for the flag to choose the promotion wording.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;

import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class GoldenMemberBonusViewHolder extends BaseBonusViewHolder{

    private boolean promotion;

    public GoldenMemberBonusViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView, listener);
    }

    public void bind(Object data) {
        int status = UserInfoManager.getInstance().getMemberStatusCode();
        showBonusPercentage(status);
        updateActionButton(status);
    }

    public void setPromotion(boolean promotion) {
        this.promotion = promotion;
    }

    private void showBonusPercentage(int status) {
        String percentage = UiHelper.stripZeroDecimal(UserInfoManager.getInstance().getToken(), "0");
        // Statuses 1, 2, 3, 5 and 9 pick the product wording, and 4 and 8 pick the normal-account
        // wording. Any other code, for example 6, leaves this at 0.
        int promoteStrRef = 0;
        switch (status) {
            case 1:
            case 2:
            case 3:
            case 5:
            case 9:
                promoteStrRef = promotion ? R.string.golden_member_bonus_promotion_product_percentage : R.string.golden_member_bonus_product_percentage;
                break;
            case 4:
            case 8:
                promoteStrRef = promotion ? R.string.golden_member_bonus_normal_account_promotion_percentage : R.string.golden_member_bonus_normal_account_percentage;
                break;

        }
        descriptionText.setText(getFormattedString(promoteStrRef, percentage));
    }

    private void updateActionButton(int status){
        // Only status 4 shows the button. Every other code, including 8, hides it.
        if (4 == status) {
            showUpdateButton();
        }
        else{
            hideUpdateButton();
        }
    }
}
