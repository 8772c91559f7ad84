/*
 * Validates a member's mobile phone, which, unlike the indoor phone, is required. A null member, a
 * missing phone or an empty number fails as EmptyContent. A number rejected by
 * AccountValidator.isValidMobile fails as InvalidFormat; otherwise BuyerPhone is reported ready
 * and true is returned.
 */
package com.fe.calroro.state;

import android.text.TextUtils;

import com.ec.essential.state.IDealListener;
import com.fe.calroro.model.Member;
import com.fe.calroro.model.Phone;
import com.fe.calroro.util.AccountValidator;

public class MobilePhoneChecker extends MemberDealChain {

    public MobilePhoneChecker() {

    }

    @Override
    protected boolean checkMember(IDealListener listener, Member member) {

        // Starts false and becomes true only on the ready branch, so each failure path falls
        // through to return false.
        boolean isValid = false;

        if (null == member) {
            listener.onItemFailed(IDealListener.DealItem.BuyerPhone,
                    IDealListener.FailReason.EmptyContent, "");
        } else {
            Phone phone = member.getMobile();

            if (null == phone) {
                listener.onItemFailed(IDealListener.DealItem.BuyerPhone,
                        IDealListener.FailReason.EmptyContent, "");
            } else {
                String mobilePhone = phone.getNumber();

                if (TextUtils.isEmpty(mobilePhone)) {
                    listener.onItemFailed(IDealListener.DealItem.BuyerPhone,
                            IDealListener.FailReason.EmptyContent, "");
                } else {
                    if (!AccountValidator.isValidMobile(mobilePhone)) {
                        listener.onItemFailed(IDealListener.DealItem.BuyerPhone,
                                IDealListener.FailReason.InvalidFormat, "");
                    } else {
                        listener.onItemReady(IDealListener.DealItem.BuyerPhone);
                        isValid = true;
                    }
                }
            }
        }

        return isValid;
    }
}
