/*
 * Shows the order member's name, phones, email and address as plain text, hiding each view whose
 * text would be empty. bind reads the phones into fields first, then joins them and flattens the
 * address for display. It expects the deal and its order to be present and checks only the member
 * for null.
 */
package com.fe.calroro.ui.view_controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model.Address;
import com.fe.calroro.model.Member;
import com.fe.calroro.model.Phone;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.ui.viewholder.BuyerInfoViewHolder;

import java.util.ArrayList;

/**
 * 購買人資訊（唯讀顯示）
 */
public class ReadOnlyInfoPresenter extends BaseViewController<BuyerInfoViewHolder> {

    private String mobile;
    private String telephone;

    public ReadOnlyInfoPresenter(BuyerInfoViewHolder viewHolder) {
        super(viewHolder);
    }

    public void bind(Object data) {
        CheckoutDealData dealData = (CheckoutDealData) data;
        Member member = dealData.getOrder().getMember();
        if (member != null) {
            readPhones(member.getPhones());
            setTextOrHide(viewHolder.nameText, member.getName());
            setTextOrHide(viewHolder.phoneText, joinPhones());
            setTextOrHide(viewHolder.emailText, member.getEmail());
            setTextOrHide(viewHolder.addressText, formatAddress(member.getAddress()));
        }
    }

    /**
     * setText is skipped for empty text, so a hidden view keeps its previous text.
     */
    private void setTextOrHide(TextView textView, String text) {
        boolean visible = !TextUtils.isEmpty(text);
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (visible)
            textView.setText(text);
        textView.setVisibility(visibility);
    }

    private void readPhones(final ArrayList<Phone> phones) {
        String mobileType = Phone.PHONE_TYPE.MOBILE.toString();
        String phone = Phone.PHONE_TYPE.TELEPHONE.toString();
        // The last number of each type wins, and other types are skipped.
        for (Phone each : phones) {
            if (each.getType().equals(mobileType)) {
                mobile = each.getNumber();
            } else if (each.getType().equals(phone)) {
                telephone = each.getNumber();
            }
        }
    }

    private String joinPhones() {
        String phonesText = null;

        // When both are present the result is mobile/telephone, e.g. mobile 111 and telephone 222
        // give "111/222". One alone is returned as it is, and none gives null, which hides the
        // view.
        if (!TextUtils.isEmpty(mobile)) {
            phonesText = mobile;
        }

        if (!TextUtils.isEmpty(telephone)) {
            phonesText =
                    (TextUtils.isEmpty(mobile))
                    ? telephone
                    : phonesText + "/" + telephone;
        }
        return phonesText;
    }

    private String formatAddress(Address address) {
        StringBuilder builder = new StringBuilder();

        if (address != null) {
            String zip = address.getZip();
            String city = address.getCityName();
            String county = address.getCountyName();
            String addressText = address.getText();

            // The parts are joined with no separator in zip, city, county, text order, and empty
            // parts are dropped. A null address yields an empty string, which hides the view.
            if (!TextUtils.isEmpty(zip)) {
                builder.append(zip);
            }

            if (!TextUtils.isEmpty(city)) {
                builder.append(city);
            }

            if (!TextUtils.isEmpty(county)) {
                builder.append(county);
            }

            if (!TextUtils.isEmpty(addressText)) {
                builder.append(addressText);
            }
        }

        return builder.toString();
    }
}
