/*
 * Switches the checkout buyer section between the editable form and the read-only summary,
 * forwarding data and field clicks to the matching child presenter. bind first copies the deal's
 * member onto its order, then uses dealData.ready to pick the mode, showing one container and
 * hiding the other. getMember always builds from the form presenter.
 */
package com.fe.calroro.ui.view_controller;

import android.view.View;

import com.fe.calroro.model.Member;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.ui.viewholder.BuyerInfoViewHolder;
import com.fe.calroro.ui.viewholder.BuyerInputViewHolder;
import com.fe.calroro.ui.viewholder.BuyerViewHolder;
import com.calroro.mobileapp.R;

public class UserInfoPresenter extends BaseViewController<BuyerViewHolder> {

    private BuyerInfoPresenter buyerPresenter;
    private ReadOnlyInfoPresenter userPresenter;
    private View.OnClickListener clickListener;
    /**
     * Starts in form mode until the first bind reads ready.
     */
    private boolean buyerMode = true;

    public UserInfoPresenter(BuyerViewHolder viewHolder, View.OnClickListener clickListener) {
        super(viewHolder);
        this.clickListener = clickListener;
        initPresenters();
    }

    private void initPresenters() {
        BuyerInputViewHolder inputHolder = getViewHolder().inputHolder;
        // Both children are built up front from the sub holders, and the click listener is handed
        // to the form presenter.
        buyerPresenter = new BuyerInfoPresenter(inputHolder, this.clickListener);

        BuyerInfoViewHolder showHolder = getViewHolder().showHolder;
        userPresenter = new ReadOnlyInfoPresenter(showHolder);
    }

    public void bind(Object data) {
        // Must run before bindMode, because both children read the member from the order.
        setMemberFromDeal((CheckoutDealData) data);
        bindMode(data);
    }

    private void bindMode(Object data) {
        CheckoutDealData dealData = (CheckoutDealData) data;
        buyerMode = dealData.ready;
        // Only the presenter for the visible container is bound.
        if (buyerMode) {
            buyerPresenter.bind(data);
            viewHolder.inputContainer.setVisibility(View.VISIBLE);
            viewHolder.showContainer.setVisibility(View.GONE);
        } else {
            userPresenter.bind(data);
            viewHolder.inputContainer.setVisibility(View.GONE);
            viewHolder.showContainer.setVisibility(View.VISIBLE);
        }
    }

    public void onFieldClick(View v) {
        // Routes city, county and birthday clicks to the form's pickers; other ids are ignored.
        switch (v.getId()) {
            case R.id.user_info_table_city:
                buyerPresenter.showCityPicker();
                break;
            case R.id.user_info_table_county:
                buyerPresenter.showCountyPicker();
                break;
            case R.id.user_info_table_birthday:
                buyerPresenter.showDatePicker();
                break;
        }
    }

    public Member getMember() {
        // Builds a new Member from the form's current inputs, whichever mode is shown.
        return buyerPresenter.buildMember();
    }

    public boolean isBuyerMode() {
        return buyerMode;
    }

    private void setMemberFromDeal(CheckoutDealData dealData) {
        dealData.getOrder().setMember(dealData.getMember());
    }
}
