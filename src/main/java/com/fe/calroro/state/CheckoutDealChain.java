/*
 * Base for a chain of checkout checks over CheckoutDealData. Each link runs its own
 * checkCheckoutDeal and then, if getNextDeal returns a step, delegates to that step; a subclass
 * overrides getNextDeal to link the next step.
 */
package com.fe.calroro.state;

import com.ec.essential.state.IDealListener;

public abstract class CheckoutDealChain implements CheckoutDealStep {

    @Override
    public boolean canStartDeal(IDealListener listener, CheckoutDealData data) {
        return checkDealChain(listener, data);
    }

    @Override
    public boolean canFinishDeal(IDealListener listener, CheckoutDealData data) {
        return handleDealChain(listener, data);
    }

    public CheckoutDealStep getNextDeal() {
        return null;
    }

    public boolean checkDealChain(IDealListener listener, CheckoutDealData data) {
        boolean check = true;

        // &= does not short-circuit, so later steps still run after a failed check, and the result
        // is true only if all of them pass.
        check &= checkCheckoutDeal(listener, data);

        if (getNextDeal() != null) {
            check &= getNextDeal().canStartDeal(listener, data);
        }

        return check;
    }

    public boolean handleDealChain(IDealListener listener, CheckoutDealData data) {
        boolean check = false;

        // Stops at the first failing step, unlike checkDealChain.
        if (true == checkCheckoutDeal(listener, data)) {
            if (getNextDeal() != null) {
                check = getNextDeal().canFinishDeal(listener, data);
            } else {
                check = true;
            }
        }

        return check;
    }

    protected abstract boolean checkCheckoutDeal(final IDealListener listener, CheckoutDealData data);
}
