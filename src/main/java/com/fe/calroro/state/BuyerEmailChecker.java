/*
 * Validates a member's buyer email and returns true only when the email is ready. A null member or
 * empty email fails as EmptyContent, a malformed one fails as InvalidFormat, and otherwise
 * BuyerEmail is reported ready. Each check makes exactly one listener call.
 */
package com.fe.calroro.state;

import android.text.TextUtils;

import com.ec.essential.state.IDealListener;
import com.fe.calroro.model.Member;
import com.fe.calroro.util.AccountValidator;

public class BuyerEmailChecker extends MemberDealChain {

    public BuyerEmailChecker() {

    }

    @Override
    protected boolean checkMember(IDealListener listener, Member member) {

        boolean isValid = false;

        if (null == member) {
            listener.onItemFailed(IDealListener.DealItem.BuyerEmail,
                                IDealListener.FailReason.EmptyContent, "");
        } else {
            String email = member.getEmail();

            if (TextUtils.isEmpty(email)) {
                listener.onItemFailed(IDealListener.DealItem.BuyerEmail,
                                    IDealListener.FailReason.EmptyContent, "");
            } else {

                // The format rules live in AccountValidator.isValidEmail; this checker only maps
                // its answer to a listener event.
                if (!AccountValidator.isValidEmail(email)) {
                    listener.onItemFailed(IDealListener.DealItem.BuyerEmail,
                                          IDealListener.FailReason.InvalidFormat, "");
                } else {
                    listener.onItemReady(IDealListener.DealItem.BuyerEmail);
                    isValid = true;
                }
            }
        }

        return isValid;
    }
}
