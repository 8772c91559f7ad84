/*
 * Base for CheckoutDealData validators that link into a chain through getNextValidator. checkDeal
 * runs every link and ANDs the results, so each later validator still reports to the listener
 * after an earlier failure. checkDealChain stops at the first failing link.
 */
package com.fe.calroro.state;

import com.fe.calroro.state.interfaces.IDealListener;

public abstract class DealValidatorChain implements ChainedValidator {

    @Override
    public boolean checkDeal(IDealListener listener, Object data) {
        // The cast is unchecked, so data of any other type throws ClassCastException.
        return checkWithNext(listener, (CheckoutDealData)data);
    }

    @Override
    public boolean checkDealChain(IDealListener listener, Object data) {
        return checkChainWithNext(listener, (CheckoutDealData)data);
    }

    /**
     * Returning null makes each validator the end of its chain unless a subclass overrides this.
     */
    public ChainedValidator getNextValidator() {
        return null;
    }

    public boolean checkWithNext(IDealListener listener, CheckoutDealData data) {
        boolean result = checkSelf(listener, data);
        if( getNextValidator() != null ) {
            result &= getNextValidator().checkDeal(listener, data);
        }
        return result;
    }

    public boolean checkChainWithNext(IDealListener listener, CheckoutDealData data) {
        boolean result = checkSelf(listener, data);
        if(result == true) {
            if (getNextValidator() != null) {
                result = getNextValidator().checkDealChain(listener, data);
            }
        } else {
            return false;
        }
        return result;
    }

    protected abstract boolean checkSelf(IDealListener listener, CheckoutDealData data);
}
