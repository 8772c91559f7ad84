/*
 * Composite member check that runs a list of MemberDealChain checkers and relays their per-item
 * results to one DealValidationListener. check stores the mode in strict and then runs checkMember
 * with its own itemListener. That listener logs each event and forwards failures to onItemInvalid
 * and readiness to onItemValid.
 */
package com.fe.calroro.state;

import com.ec.essential.state.IDealListener;
import com.fe.calroro.App;
import com.fe.calroro.model.Member;

import java.util.ArrayList;
import java.util.List;

public class MemberChecker extends MemberDealChain {

    private final String tag = MemberChecker.class.getSimpleName();

    private DealValidationListener callback = null;
    /**
     * Read by checkMember; it keeps the value set by the last call to check, and is false before
     * the first.
     */
    private boolean strict;

    private final List<MemberDealChain> checkers = new ArrayList<>();

    public MemberChecker() {

    }

    /**
     * Checkers run in the order they were added; null is ignored and duplicates are kept.
     */
    public void addChecker(MemberDealChain checker) {

        if (null != checker) {
            checkers.add(checker);
        }
    }

    public void setCallback(DealValidationListener callback) {
        this.callback = callback;
    }

    public boolean check(boolean isStrict, Member member) {
        strict = isStrict;
        return checkMember(itemListener, member);
    }

    @Override
    protected boolean checkMember(IDealListener listener, Member member) {

        // With no checkers the result is true.
        boolean isValid = true;

        for (MemberDealChain checker : checkers) {
            if (strict) {
                // Strict mode stops at the first checker that fails, so later items are not
                // reported.
                isValid = checker.handleDealChain(listener, member);
                if (!isValid) {
                    return isValid;
                }
            } else {
                // Lenient mode: every checker runs and reports, a failure lowers the result
                if (!checker.checkDealChain(listener, member)) {
                    isValid = false;
                }
            }
        }

        return isValid;
    }

    private final IDealListener itemListener = new IDealListener() {

        @Override
        public void onValidationStarted() {

        }

        @Override
        public void onDealCompleted() {

        }

        @Override
        public void onItemFailed(DealItem item, FailReason reason, String extra) {
            App.logInfo(tag, "Check Member[" + item + "] Fail: " + reason);
            notifyItemFail(item, reason);
        }

        @Override
        public void onItemReady(DealItem item) {
            App.logInfo(tag, "Check Member[" + item + "] Finish.");
            notifyItemFinish(item);
        }

        @Override
        public void onDealCancelled() {

        }

        @Override
        public void onDealFailed() {

        }
    };

    private void notifyItemFinish(IDealListener.DealItem item) {

        // With no callback set, item results are only logged.
        if (null != callback) {
            callback.onItemValid(item);
        }
    }

    private void notifyItemFail(IDealListener.DealItem item, IDealListener.FailReason reason) {

        if (null != callback) {
            callback.onItemInvalid(item, reason);
        }
    }
}
