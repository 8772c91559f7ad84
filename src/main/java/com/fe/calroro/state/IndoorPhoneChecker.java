/*
 * Validates a member's optional indoor phone. Only a non-empty number that AccountValidator
 * rejects fails, as InvalidFormat. A null member, a missing phone or an empty number all pass, and
 * BuyerIndoorPhone is then reported ready.
 */
package com.fe.calroro.state;

import android.text.TextUtils;

import com.ec.essential.state.IDealListener;
import com.fe.calroro.model.Member;
import com.fe.calroro.model.Phone;
import com.fe.calroro.util.AccountValidator;

public class IndoorPhoneChecker extends MemberDealChain {

    public IndoorPhoneChecker() {

    }

    @Override
    protected boolean checkMember(IDealListener listener, Member member) {

        // 室內電話可為空值
        if (null != member) {
            Phone phone = member.getIndoorPhone();

            if (null != phone) {
                String indoorPhone = phone.getNumber();

                if (!TextUtils.isEmpty(indoorPhone)) {
                    if (!AccountValidator.isValidIndoorPhone(indoorPhone)) {
                        listener.onItemFailed(IDealListener.DealItem.BuyerIndoorPhone,
                                            IDealListener.FailReason.InvalidFormat,
                                            "");
                        // Returns before the ready report, so a rejected number is not also shown
                        // as ready.
                        return false;
                    }
                }
            }
        }

        listener.onItemReady(IDealListener.DealItem.BuyerIndoorPhone);

        return true;
    }
}
