/*
 * Shows a coin rebate line only when a rebate applies. The view starts hidden from the
 * constructor, and setFcoinReward passes the amount through UiHelper.stripZeroDecimal, formats it
 * into the reward string and then shows or hides the whole item view.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class FcoinRebateViewHolder extends BaseViewHolder {

    private TextView fcoinBackRebateText;

    public FcoinRebateViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    @Override
    protected void initViews() {
        fcoinBackRebateText = getView().findViewById(R.id.fcoin_back_rebate);
        setRebateVisible(false);
    }


    /**
     * When hasRebate is false the amount is never read and the text keeps whatever it showed
     * before; only the visibility changes.
     */
    public void setFcoinReward(boolean hasRebate, String amount){

        if (hasRebate) {
            amount = UiHelper.stripZeroDecimal(amount, "0");
            setRebateText(amount);
        }

        setRebateVisible(hasRebate);
    }

    private void setRebateVisible(boolean shouldShow){
        int visible = View.GONE;

        if (shouldShow) {
            visible = View.VISIBLE;
        }

        // Acts on the whole item view, not just the text, so GONE removes the entire row from the
        // layout.
        getView().setVisibility(visible);
    }


    private void setRebateText(String value){
        String rebateText = getFormattedString(R.string.shopping_cart_format_fcoin_reward, value);
        fcoinBackRebateText.setText(rebateText);
    }

}
