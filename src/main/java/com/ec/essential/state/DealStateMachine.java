/*
 * Runs a deal checkout as a chain of DealState objects; each state's overridden success, fail,
 * skip and exception controls name the next state. start() enters StartDeal, which maps getStatus
 * to an exception, a retry, or building and validating a DealRequest. A valid request moves on to
 * VerifyData, which leads to onDealReady through DealReady or to onVerifyFailed through
 * VerifyFail. ReDoStart retries StartDeal while attempts remain, or stores itself in pendingState
 * and skips to Waiting while hasPendingCondition holds. Each state's apply records itself in
 * currentState first, and subclasses supply the data, limits, retry count and result hooks.
 */
package com.ec.essential.state;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import mk.app.service.pic.fsa.IStateControl;

public abstract class DealStateMachine {
    private final String tag = DealStateMachine.class.getSimpleName();
    private IStateControl.StateListener stateListener;
    /**
     * Set by each state's apply before it runs, so notifyPendingChanged can tell whether Waiting
     * is the active state.
     */
    private IStateControl currentState;
    /**
     * State to resume once the pending condition clears; ReDoStart sets it before skipping to
     * Waiting, and Waiting clears it when it hands it back.
     */
    private IStateControl pendingState;
    /**
     * Logs each transition and then forwards it to the listener set by setStateListener, so that
     * listener must be set before start runs.
     */
    private IStateControl.StateListener loggingListener = new IStateControl.StateListener() {
        @Override
        public void onStateStarted(IStateControl source) {
            Log.d(tag, "onProcessing() index[" + source.getId() + "] label:"
                    + source.getName() + ", retry:" + source.getAttempt());
            getStateListener().onStateStarted(source);
        }

        @Override
        public void onStateFinished(IStateControl source) {
            Log.d(tag, "onWaiting() index[" + source.getId() + "] label:"
                    + source.getName() + ", retry:" + source.getAttempt());
            DealStateMachine.this.getStateListener().onStateFinished(source);
        }
    };
    /**
     * Success goes to VerifyData, fail to ReDoStart for a retry, and exception to ExceptionState;
     * skip keeps the DummyStateControl default.
     */
    private DealState startState = new DealState(0, "StartDeal", loggingListener) {
        @Override
        protected IStateControl successControl() {
            return verifyDataState;
        }

        @Override
        protected IStateControl failControl() {
            return reDoStartState;
        }

        @Override
        protected IStateControl exceptionControl() {
            return exceptionState;
        }

        @Override
        public void apply(int prev, Object req, int attempt) {
            // Recorded before super.apply so getCurrentState already points here while this state
            // runs.
            setCurrentState(this);
            super.apply(prev, req, attempt);
            // getStatus acts as a three-way switch: -1 raises an exception, 0 fails into
            // ReDoStart, and 1 builds and validates a request; any other value matches no case, so
            // no outcome is signalled.
            switch (getStatus()) {
                case -1:
                    raiseException();
                    break;
                case 0:
                    fail();
                    break;
                case 1:
                    // The request is assembled fresh from the abstract getters on every StartDeal
                    // run, so data changed between retries is picked up.
                    DealRequest request = buildRequest();
                    validate(request);
                    if (validate(request)) {
                        succeed();
                    } else {
                        fail();
                    }
                    break;
            }
        }
    };

    /**
     * Success goes to DealReady, fail to VerifyFail, and exception to ExceptionState.
     */
    private DealState verifyDataState = new DealState(1, "VerifyData", loggingListener) {
        @Override
        protected IStateControl successControl() {
            return dealReadyState;
        }

        @Override
        protected IStateControl failControl() {
            return verifyFailState;
        }

        @Override
        protected IStateControl exceptionControl() {
            return exceptionState;
        }

        @Override
        public void apply(int prev, Object req, int attempt) {
            setCurrentState(this);
            super.apply(prev, req, attempt);
            // When getData() is null, checkState has already called raiseException, so nothing
            // more happens here.
            if (checkState(prev, req, attempt)) {
                // This bound is inclusive: with getMaxRetries() of 3, attempt 3 still proceeds,
                // while attempt 4 leaves the state without succeeding or failing.
                if (getMaxRetries() >= attempt) {// retry count check
                    if (canProceed()) {
                        succeed();
                    } else {
                        fail();
                    }
                }
            }
        }
    };

    /**
     * Overrides no controls; it only calls onDealReady when checkState finds data.
     */
    private DealState dealReadyState = new DealState(2, "DealReady", loggingListener) {
        @Override
        public void apply(int prev, Object req, int attempt) {
            setCurrentState(this);
            super.apply(prev, req, attempt);
            if (checkState(prev, req, attempt)) {
                onDealReady();
            }
        }
    };

    /**
     * Success loops back to StartDeal, fail goes to VerifyFail, and skip parks the flow in
     * Waiting.
     */
    private DealState reDoStartState = new DealState(3, "ReDoStart", loggingListener) {
        @Override
        protected IStateControl successControl() {
            return startState;
        }

        @Override
        protected IStateControl failControl() {
            return verifyFailState;
        }

        @Override
        protected IStateControl skipControl() {
            return waitingState;
        }

        @Override
        public void apply(int prev, Object req, int attempt) {
            setCurrentState(this);
            super.apply(prev, req, attempt);
            // Strict bound, unlike VerifyData: with getMaxRetries() of 3, attempts 0 to 2 may
            // retry and attempt 3 fails into VerifyFail.
            boolean allowed = getMaxRetries() > attempt;
            if (allowed) {
                Log.d(tag, "ReDoStart Allowed");
                if (hasPendingCondition()) {
                    // Registers itself so that Waiting's success returns here rather than to a
                    // fixed state.
                    setPendingState(this);
                    Log.d(tag, "waiting for condition changes. pending " + getPendingState().getName());
                    notifyFinished();
                    // skip must come after setPendingState, because Waiting returns at once when
                    // no pending state is set.
                    skip();
                } else {
                    setAttempt(attempt);
                    succeed();
                }
            } else {
                fail();
            }
        }
    };

    /**
     * Reached through ReDoStart's skip; it holds the flow until notifyPendingChanged re-applies it
     * after the condition has cleared.
     */
    private DealState waitingState = new DealState(7, "Waiting", loggingListener) {

        @Override
        protected IStateControl successControl() {
            // Hands back the pending state and clears the field, so a later entry into Waiting
            // without a new pending state returns early.
            IStateControl pendingState = getPendingState();
            setPendingState(null);
            return pendingState;
        }

        @Override
        public void apply(int prev, Object req, int attempt) {
            IStateControl pending = getPendingState();
            // With no pending state there is nothing to resume; returning before setCurrentState
            // leaves currentState unchanged.
            if (pending == null) {
                Log.d(tag, getName() + " -> No Pending State Found, return");
                return;
            }
            setCurrentState(this);
            super.apply(prev, req, attempt);
            boolean waiting = hasPendingCondition();
            Log.d(tag, " still waiting:" + waiting);
            // While the condition holds, no outcome is signalled and Waiting stays current until
            // the next notifyPendingChanged.
            if (!waiting) {
                succeed();
            }
        }
    };

    /**
     * Reached from a VerifyData failure or from ReDoStart once retries run out; it only reports
     * through onVerifyFailed.
     */
    private DealState verifyFailState = new DealState(4, "VerifyFail", loggingListener) {

        @Override
        public void apply(int prev, Object req, int attempt) {
            setCurrentState(this);
            super.apply(prev, req, attempt);
            onVerifyFailed();
        }
    };

    /**
     * Target of the exception control of StartDeal and VerifyData.
     */
    private DealState exceptionState = new DealState(9, "ExceptionState", loggingListener) {

        @Override
        public void apply(int prev, Object req, int attempt) {
            setCurrentState(this);
            super.apply(prev, req, attempt);
            if (!checkState(prev, req, attempt)) {

            }
        }
    };

    /**
     * A prev of -1 marks that no state ran before; the request is null and attempt starts at 0.
     */
    protected void start() {
        currentState = startState;
        currentState.apply(-1, null, 0);
    }

    protected void setStateListener(IStateControl.StateListener stateListener) {
        this.stateListener = stateListener;
    }

    protected IStateControl.StateListener getStateListener() {
        return stateListener;
    }

    protected void setCurrentState(IStateControl currentState) {
        this.currentState = currentState;
    }

    protected IStateControl getCurrentState() {
        return currentState;
    }

    protected void setPendingState(IStateControl pendingState) {
        this.pendingState = pendingState;
    }

    protected IStateControl getPendingState() {
        return pendingState;
    }

    /**
     * Subclasses call this when hasPendingCondition may have changed. It acts only while Waiting
     * is current, re-applying it with its own id as prev and its stored data and attempt so the
     * condition is checked again; any other current state is only logged.
     */
    protected final void notifyPendingChanged() {
        Log.d(tag, "notify PendingCondition Changed()");
        if (waitingState.equals(getCurrentState())) {
            Log.d(tag, "current is Waiting State");
            waitingState.apply(
                    waitingState.getId(),
                    waitingState.getData(),
                    waitingState.getAttempt());
        } else {
            if (getCurrentState() != null) {
                Log.d(tag, "current State " + getCurrentState().getName());
            }
        }
    }

    /**
     * Copies each abstract getter into a new DealRequest; the payment field is filled from
     * getShipping.
     */
    protected DealRequest buildRequest() {
        DealRequest req = new DealRequest();
        req.account = getDealId();
        req.orders = getOrders();
        req.cart = getCart();
        req.payment = getShipping();
        req.invoice = getInvoice();
        req.discountPoints = getDiscountPoints();
        req.coupons = getCoupons();
        req.banks = getBanks();
        return req;
    }

    /**
     * Overridable hook; the default defers to DealRequest.isValid.
     */
    protected boolean validate(DealRequest req) {
        return req.isValid();
    }

    protected abstract void onDealReady();

    protected abstract void onVerifyFailed();

    protected abstract int getStatus();

    protected abstract Object getDealId();

    protected abstract List<Object> getOrders();

    protected abstract Object getCart();

    protected abstract Object getShipping();

    protected abstract List<Object> getBanks();

    protected abstract Object getInvoice();

    protected abstract int getMaxRetries();

    protected abstract List<Object> getDiscountPoints();

    /**
     * When an optional flag returns true, a null list of that kind passes getInvalidItems; a
     * non-null list is still checked against its limit.
     */
    protected abstract boolean isCouponOptional();

    protected abstract List<Object> getCoupons();

    protected abstract boolean isDiscountPointsOptional();

    protected abstract boolean isBankOptional();

    /* data limitation */
    protected abstract int getOrderLimit();

    /**
     * These limits act as minimum sizes in getInvalidItems: a list that is present but shorter
     * than its limit is reported as InvalidLength.
     */
    protected abstract int getCouponLimit();

    protected abstract int getDiscountPointsLimit();

    protected abstract int getBankLimit();

    /**
     * Polled by ReDoStart to decide whether to wait and by Waiting to decide whether to resume.
     */
    protected abstract boolean hasPendingCondition();

    protected abstract DealValidator getValidator();

    /**
     * Final gate in VerifyData: true leads to DealReady, false to VerifyFail.
     */
    protected abstract boolean canProceed();

    protected abstract boolean isDealLocked();

    /**
     * Inner class, so its checks read the enclosing machine's limits and optional flags.
     */
    public class DealRequest {
        public Object account;
        public List<Object> orders;
        public Object cart;
        public Object payment;
        public Object invoice;
        public List<Object> discountPoints;
        public List<Object> coupons;
        public List<Object> banks;

        protected DealRequest() {
        }

        /**
         * Valid only when getInvalidItems returns an empty list; each failure is logged first.
         */
        public boolean isValid() {
            ArrayList<DealItemFailure> failedList = getInvalidItems();
            for (int i = 0; i < failedList.size(); i++) {
                DealItemFailure failure = failedList.get(i);
                Log.d(tag, failure.item + " is Invalid, reason:" + failure.reason);
            }
            return failedList.size() == 0;
        }

        /**
         * Collects every failure rather than stopping at the first: account, payment, cart and
         * invoice must be non-null, and orders must be present and long enough.
         */
        public ArrayList<DealItemFailure> getInvalidItems() {
            ArrayList<DealItemFailure> failedList = new ArrayList<>();
            if (account == null) {
                failedList.add(new DealItemFailure(IDealListener.DealItem.Account, IDealListener.FailReason.EmptyContent));
            }
            if (orders == null) {
                failedList.add(new DealItemFailure(IDealListener.DealItem.Order, IDealListener.FailReason.EmptyContent));
            } else if (getOrderLimit() > orders.size()) {
                failedList.add(new DealItemFailure(IDealListener.DealItem.Order, IDealListener.FailReason.InvalidLength));
            }
            if (payment == null) {
                failedList.add(new DealItemFailure(IDealListener.DealItem.Order, IDealListener.FailReason.EmptyContent));
            }
            if (cart == null) {
                failedList.add(new DealItemFailure(IDealListener.DealItem.Cart, IDealListener.FailReason.EmptyContent));
            }
            if (invoice == null) {
                failedList.add(new DealItemFailure(IDealListener.DealItem.Invoice, IDealListener.FailReason.EmptyContent));
            }
            if (discountPoints == null && !isDiscountPointsOptional()) {
                failedList.add(new DealItemFailure(IDealListener.DealItem.DiscountPoints, IDealListener.FailReason.EmptyContent));
            } else if (discountPoints != null && getDiscountPointsLimit() > discountPoints.size()) {
                failedList.add(new DealItemFailure(IDealListener.DealItem.DiscountPoints, IDealListener.FailReason.InvalidLength));
            }
            // Example: null coupons with isCouponOptional() true adds nothing, but an empty coupon
            // list with getCouponLimit() of 1 adds InvalidLength.
            if (coupons == null && !isCouponOptional()) {
                failedList.add(new DealItemFailure(IDealListener.DealItem.Coupon, IDealListener.FailReason.EmptyContent));
            } else if (coupons != null && getCouponLimit() > coupons.size()) {
                failedList.add(new DealItemFailure(IDealListener.DealItem.Coupon, IDealListener.FailReason.InvalidLength));
            }
            if (banks == null && !isBankOptional()) {
                failedList.add(new DealItemFailure(IDealListener.DealItem.Bank, IDealListener.FailReason.EmptyContent));
            } else if (banks != null && getBankLimit() > banks.size()) {
                failedList.add(new DealItemFailure(IDealListener.DealItem.Bank, IDealListener.FailReason.InvalidLength));
            }

            return failedList;
        }
    }
}
