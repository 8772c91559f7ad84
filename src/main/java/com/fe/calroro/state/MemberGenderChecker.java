/*
 * Validates a member's gender and returns true only in the ready case. A null member or null
 * gender fails as EmptyContent, a value rejected by AccountValidator.isValidGender fails as
 * InvalidFormat, and otherwise MemberGender is reported ready. Each call sends one listener event.
 */
package com.fe.calroro.state;

import com.ec.essential.state.IDealListener;
import com.fe.calroro.model.Member;
import com.fe.calroro.util.AccountValidator;

public class MemberGenderChecker extends MemberDealChain {

    public MemberGenderChecker() {

    }

    @Override
    protected boolean checkMember(IDealListener listener, Member member) {

        boolean isValid = false;

        if (null == member) {
            listener.onItemFailed(IDealListener.DealItem.MemberGender,
                                IDealListener.FailReason.EmptyContent, "");
        } else {

            Member.Gender gender = member.getGender();

            if (null == gender) {
                listener.onItemFailed(IDealListener.DealItem.MemberGender,
                                    IDealListener.FailReason.EmptyContent, "");
            } else {
                // Which gender values are allowed is decided by AccountValidator, not here.
                if (!AccountValidator.isValidGender(gender)) {
                    listener.onItemFailed(IDealListener.DealItem.MemberGender,
                                        IDealListener.FailReason.InvalidFormat, "");
                } else {
                    listener.onItemReady(IDealListener.DealItem.MemberGender);
                    isValid = true;
                }
            }
        }

        return isValid;
    }
}
