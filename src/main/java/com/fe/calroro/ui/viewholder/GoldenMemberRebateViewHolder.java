/*
 * Shows the golden-member rebate section of a product page. Each bind reads the member status code
 * from the UserInfoManager singleton. That code picks the description text and which rebate rate
 * to show, hides the whole section for one value, and decides with the product's upgrade flag
 * whether the "more" link appears. Tapping "more" opens an upgrade page in WebviewActivity.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.WebviewActivity;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class GoldenMemberRebateViewHolder extends BaseViewHolder implements View.OnClickListener {

    private TextView descriptionText;
    private TextView rebateRateText;
    private View moreView;

    public GoldenMemberRebateViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    public void bind(Object data) {
        bindProduct((ProductDetail) data);
    }

    public void bindProduct(ProductDetail prod) {
        super.setData(prod);
        if (prod != null) {
            // Read fresh on every bind rather than stored, so a status change shows up on the next
            // bind.
            int memberStatusCode = UserInfoManager.getInstance().getMemberStatusCode();
            bindDescription(memberStatusCode, prod);

            // Description and rate are bound before this, so they are filled in even when this
            // code hides the section.
            int visibility = 16 == memberStatusCode ? View.GONE : View.VISIBLE;
            setVisibility(visibility);

            bindMoreVisibility(memberStatusCode, prod);
        }
    }

    @Override
    protected void initViews() {
        descriptionText = getView().findViewById(R.id.text_description);
        rebateRateText = getView().findViewById(R.id.text_golden_member_rebate_rate);
        moreView = getView().findViewById(R.id.view_more);
        moreView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_more:
                gotoUpgradePage();
                break;
        }
    }

    // Description and rebate rate depend on the member status code
    private void bindDescription(int memberStatusCode, ProductDetail prod) {

        // Both rates go through stripZeroDecimal with an empty fallback before being put into the
        // rebate format string.
        String vipRebateRate = UiHelper.stripZeroDecimal(prod.getVipRebateRate(), "");
        String employeeRebateRate = UiHelper.stripZeroDecimal(prod.getEmployeeRebateRate(), "");
        String rootBate = "10";
        // Codes not listed here leave both texts as they were from the layout or a previous bind.
        switch (memberStatusCode) {
            case 0:
                descriptionText.setText(getString(R.string.error_get_rebate_description));
                rootBate = UiHelper.stripZeroDecimal(rootBate, "10");
                rebateRateText.setText(getFormattedString(R.string.fCoin_rebate_format, rootBate));
                break;
            case 1:
            case 5:
            case 9:
                descriptionText.setText(getString(R.string.golden_member_description));
                rebateRateText.setText(getFormattedString(R.string.fCoin_rebate_format, vipRebateRate));
                break;
            case 2:
            case 3:
                descriptionText.setText(getString(R.string.golden_member_description));
                rebateRateText.setText(getFormattedString(R.string.fCoin_rebate_format, employeeRebateRate));
                break;
            case 4:
            case 8:
                descriptionText.setText(getString(R.string.golden_member_get_rebate_description));
                rebateRateText.setText(getFormattedString(R.string.fCoin_rebate_format, vipRebateRate));
                break;
        }
    }

    private void bindMoreVisibility(int memberStatusCode, ProductDetail prod) {
        // Starts hidden. It becomes visible only when the product can upgrade and the code is 4, 8
        // or 0; for example, code 1 with an upgradable product stays hidden.
        int moreVisibility = View.GONE;
        if (prod.isAbleToUpgrade()) {
            switch (memberStatusCode) {
                case 4:
                case 8:
                case 0:
                    moreVisibility = View.VISIBLE;
            }
        }
        moreView.setVisibility(moreVisibility);
    }

    /**
     * Opens a fixed page in the in-app web view, titled with the upgrade string resource.
     */
    private void gotoUpgradePage() {
        String url = "https://store.example/event/goldencard/index.html";
        String title = getString(R.string.golden_member_upgrade_now_text);
        WebviewActivity.startWebview(getContext(), url, title);
    }

}
