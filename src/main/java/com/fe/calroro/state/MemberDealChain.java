/*
 * Chains checks in the same way as the checkout chain, but over a Member. The Object from
 * DealValidator is cast to Member, so any other type throws ClassCastException, while null passes
 * through to checkMember.
 */
package com.fe.calroro.state;

import com.ec.essential.state.DealValidator;
import com.ec.essential.state.IDealListener;
import com.fe.calroro.model.Member;

public abstract class MemberDealChain implements DealValidator {
    @Override
    public boolean canStartDeal(IDealListener listener, Object data) {
        return checkDealChain(listener, (Member)data);
    }

    @Override
    public boolean canFinishDeal(IDealListener listener, Object data) {
        return handleDealChain(listener, (Member)data);
    }

    public DealValidator getNextDeal() {
        return null;
    }

    public boolean checkDealChain(IDealListener listener, Member data) {
        boolean check = true;

        // Every link is checked even after one fails; the result is true only when all of them
        // pass.
        check &= checkMember(listener, data);

        if (getNextDeal() != null) {
            check &= getNextDeal().canStartDeal(listener, data);
        }

        return check;
    }

    public boolean handleDealChain(IDealListener listener, Member data) {
        boolean check = false;

        // A failing member check ends the walk and returns false without asking later links.
        if (true == checkMember(listener, data)) {
            if (getNextDeal() != null) {
                check = getNextDeal().canFinishDeal(listener, data);
            } else {
                check = true;
            }
        }

        return check;
    }

    protected abstract boolean checkMember(final IDealListener listener, Member data);
}
