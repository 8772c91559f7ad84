/*
 * Drives a deal through a fixed set of state objects. StartDeal snapshots the order, invoice,
 * discount points and bank list from subclass getters and checks them. VerifyData asks isVerified,
 * and DealReady hands off to onDealReady. A failed start goes to ReDoStart, which restarts, parks
 * in Waiting while hasPendingCondition is true, or gives up in VerifyFail. Each state records
 * itself as current and reports through the shared default listener. startDeal begins a run and
 * notifyPendingConditionChanged resumes a parked one.
 */
package com.fe.calroro.state;

import android.util.Log;

import com.fe.calroro.state.interfaces.DealItemFailure;
import com.fe.calroro.state.interfaces.IDealListener;
import com.fe.calroro.ui.view_controller.AbstractStateControl;
import com.fe.calroro.ui.view_controller.IStateControl;

import java.util.ArrayList;
import java.util.List;

public abstract class DealStateMachine {
    private final String tag = DealStateMachine.class.getSimpleName();

    /**
     * Last state whose onResult got past its entry checks; notifyPendingConditionChanged reads it
     * to tell whether the machine is parked in Waiting.
     */
    private IStateControl currentState;
    /**
     * State to resume once the pending condition clears; ReDoStart sets it, and Waiting's success
     * transition reads and clears it.
     */
    private IStateControl pendingState;
    private IStateControl.StateControlObserver stateListener;

    /**
     * Logs each state start and end, then forwards it to the listener from setStateListener with
     * no null check, so set one before startDeal().
     */
    private IStateControl.StateControlObserver defaultListener = new IStateControl.StateControlObserver() {
        @Override
        public void onStateStart(IStateControl stateControl) {
            Log.d(tag, "onWaiting() index[" + stateControl.getIndex() + "] label:" + stateControl.getLabel() + ", retry:" + stateControl.getAttempts());
            getStateListener().onStateStart(stateControl);
        }

        @Override
        public void onStateEnd(IStateControl stateControl) {
            Log.d(tag, "onProcessing() index[" + stateControl.getIndex() + "] label:" + stateControl.getLabel() + ", retry:" + stateControl.getAttempts());
            getStateListener().onStateEnd(stateControl);
        }
    };

    /**
     * Entry state, run by startDeal with index -1, null data and attempt 0; unlike VerifyData,
     * DealReady and ExceptionState, it does not call validate before deciding.
     */
    private AbstractStateControl startDealState = new AbstractStateControl(0, "StartDeal", defaultListener) {
        @Override
        protected IStateControl createSuccessControl() {
            return getVerifyDataState();
        }

        @Override
        protected IStateControl createFailControl() {
            return getReDoStartState();
        }

        @Override
        protected IStateControl createExceptionControl() {
            return getExceptionState();
        }

        @Override
        public void onResult(int index, Object data, int retry) {
            // Every state records itself as current first, so notifyPendingConditionChanged sees
            // the state that last ran.
            setCurrentState(this);
            super.onResult(index, data, retry);

            // result: -1 exception, 0 fail, 1 success
            int status = getCheckStatus();
            // A status other than -1, 0 or 1 matches no case, so the run stops here with no
            // transition.
            switch (status) {
                case -1:
                    onException();
                    break;
                case 0:
                    onFail();
                    break;
                case 1:
                    // The snapshot is stored with setData before it is checked, so it stays on
                    // this state even when the check fails and the flow moves to ReDoStart.
                    DealDataSnapshot snapshot = createDealData();
                    setData(snapshot);
                    if( isDataValid(snapshot) == true ) {
                        onSuccess();
                    } else {
                        onFail();
                    }
                    break;
            }
        }

    };


    private AbstractStateControl verifyDataState = new AbstractStateControl(1, "VerifyData", defaultListener) {

        @Override
        protected IStateControl createSuccessControl() {
            return getDealReadyState();
        }

        @Override
        protected IStateControl createFailControl() {
            return getVerifyFailState();
        }

        @Override
        protected IStateControl createExceptionControl() {
            return getExceptionState();
        }

        @Override
        public void onResult(int index, Object data, int retry) {
            setCurrentState(this);
            super.onResult(index, data, retry);

            // validation
            if (validate(index, data, retry) == false) {
                return;
            }

            // Retry
            if (getRetryCount() < retry) {
                return;
            }

            // Status
            if( isVerified() == true ) {
                onSuccess();
            } else {
                onFail();
            }
        }
    };

    /**
     * Terminal state: after validate passes it calls onDealReady and overrides no follow-up
     * control.
     */
    private AbstractStateControl dealReadyState = new AbstractStateControl(2, "DealReady", defaultListener) {

        @Override
        public void onResult(int index, Object data, int retry) {
            setCurrentState(this);
            super.onResult(index, data, retry);

            // validation
            if (validate(index, data, retry) == false) {
                return;
            }

            onDealReady();
        }
    };


    /**
     * Reached when StartDeal fails; it either restarts StartDeal, parks in Waiting, or gives up in
     * VerifyFail.
     */
    private AbstractStateControl reDoStartState = new AbstractStateControl(3, "ReDoStart", defaultListener) {
        @Override
        protected IStateControl createSuccessControl() {
            return getStartDealState();
        }

        @Override
        protected IStateControl createSkipControl() {
            return getWaitingState();
        }

        @Override
        protected IStateControl createFailControl() {
            return getVerifyFailState();
        }

        @Override
        public void onResult(int index, Object data, int retry) {
            setCurrentState(this);
            super.onResult(index, data, retry);

            // Retry
            if (getRetryCount() <= retry) {
                onFail();
                return;
            }
            Log.d(tag, "ReDoStart Allowed");

            // pending Check
            if( hasPendingCondition() == true ) {
                // The pending state must be set before onSkip, because Waiting ignores every
                // result while it is null.
                setPendingState(this);
                Log.d(tag, "waiting for condition changes. pending " + getPendingState().getLabel());
                notifyListener();
                onSkip();
                return;
            } else {
                // Records the attempt number on this state before looping back to StartDeal.
                setAttempts(retry);
                onSuccess();
            }
        }
    };

    /**
     * Parking state entered through ReDoStart's skip; it leaves only when it is run again and
     * hasPendingCondition returns false.
     */
    private AbstractStateControl waitingState = new AbstractStateControl(7, "Waiting", defaultListener) {

        @Override
        protected IStateControl createSuccessControl() {
            // Returns the parked state and clears the field in one step, so a later notification
            // with nothing pending is ignored by onResult.
            IStateControl nextControl = getPendingState();
            setPendingState(null);
            return nextControl;
        }

        @Override
        public void onResult(int index, Object data, int retry) {
            // Checked before setCurrentState, so a stray call with nothing pending neither changes
            // the current state nor reaches super.onResult.
            if( getPendingState() == null) {
                Log.d(tag, this.getLabel() + " -> No Pending State Found, return");
                return;
            }

            setCurrentState(this);
            super.onResult(index, data, retry);

            // check again
            boolean isStillWaiting = hasPendingCondition();
            Log.d(tag, " still waiting:" + isStillWaiting);
            // While the condition holds it stays parked; the next notifyPendingConditionChanged
            // checks again.
            if( isStillWaiting == false ) {
                onSuccess();
            }
        }
    };

    /**
     * Terminal failure state reached from VerifyData or an exhausted ReDoStart; it calls
     * onVerifyFailed without validating its input.
     */
    private AbstractStateControl verifyFailState = new AbstractStateControl(4, "VerifyFail", defaultListener) {
        @Override
        public void onResult(int index, Object data, int retry) {
            setCurrentState(this);
            super.onResult(index, data, retry);

            onVerifyFailed();
        }
    };

    /**
     * Target of the exception outcome from StartDeal and VerifyData; after validate it takes no
     * further action.
     */
    private AbstractStateControl exceptionState = new AbstractStateControl(9, "ExceptionState", defaultListener) {
        @Override
        public void onResult(int index, Object data, int retry) {
            setCurrentState(this);
            super.onResult(index, data, retry);

            // validation
            if (validate(index, data, retry) == false) {
                return;
            }
        }
    };

    private IStateControl getStartDealState() {
        return startDealState;
    }

    private IStateControl getVerifyDataState() {
        return verifyDataState;
    }

    private IStateControl getDealReadyState() {
        return dealReadyState;
    }

    private IStateControl getReDoStartState() {
        return reDoStartState;
    }

    private IStateControl getWaitingState() {
        return waitingState;
    }

    private IStateControl getVerifyFailState() {
        return verifyFailState;
    }

    private IStateControl getExceptionState() {
        return exceptionState;
    }

    /**
     * Gathers the four deal parts in one pass through the subclass getters; subclasses may
     * override it to build the snapshot differently.
     */
    protected DealDataSnapshot createDealData() {
        DealDataSnapshot snapshot = new DealDataSnapshot();
        snapshot.order = getOrder();
        snapshot.invoice = getInvoice();
        snapshot.discountPoints = getDiscountPoints();
        snapshot.bank = getBankList();
        return snapshot;
    }

    protected boolean isDataValid(DealDataSnapshot snapshot) {
        return snapshot.isValid();
    }

    /**
     * Non-static inner class, so its checks call the enclosing machine's required counts and
     * optional flags.
     */
    protected class DealDataSnapshot {
        public Object order;
        public Object invoice;
        public List discountPoints;
        public List bank;

        /**
         * Each part yields at most one failure. A null part is EmptyContent unless it is marked
         * optional, and a list shorter than its required count is InvalidLength. For example, two
         * discount points against a required count of 3 add one InvalidLength entry, while a null
         * bank list with isBankOptional true adds nothing.
         */
        public ArrayList collectErrors() {
            ArrayList errorList = new ArrayList();

            if( order == null ) {
                errorList.add(new DealItemFailure(IDealListener.DealItem.Order, IDealListener.FailReason.EmptyContent));
            }
            if( invoice == null ) {
                errorList.add(new DealItemFailure(IDealListener.DealItem.Invoice, IDealListener.FailReason.EmptyContent));
            }

            if( discountPoints == null && !isDiscountOptional() ) {
                errorList.add(new DealItemFailure(IDealListener.DealItem.DiscountPoints, IDealListener.FailReason.EmptyContent));
            } else if( discountPoints != null && getRequiredDiscountCount() > discountPoints.size() ) {
                errorList.add(new DealItemFailure(IDealListener.DealItem.DiscountPoints, IDealListener.FailReason.InvalidLength));
            }

            if( bank == null && !isBankOptional() ) {
                errorList.add(new DealItemFailure(IDealListener.DealItem.Bank, IDealListener.FailReason.EmptyContent));
            } else if( bank != null && getRequiredBankCount() > bank.size() ) {
                errorList.add(new DealItemFailure(IDealListener.DealItem.Bank, IDealListener.FailReason.InvalidLength));
            }

            return errorList;
        }

        /**
         * Logs every failure, then passes only when the list is empty.
         */
        public boolean isValid() {
            ArrayList errorList = collectErrors();
            for( int i=0; i<errorList.size(); i++ ) {
                DealItemFailure invalidItem = (DealItemFailure)errorList.get(i);
                Log.d(tag, invalidItem.item + " is Invalid, reason:" + invalidItem.reason);
            }
            return errorList.size() == 0;
        }
    }


    /**
     * Acts only while parked: it replays Waiting with the data and attempt count it already holds,
     * and in any other state it just logs.
     */
    protected final void notifyPendingConditionChanged() {
        Log.d(tag, "notify PendingCondition Changed()");
        if (waitingState.equals(getCurrentState())) {
            Log.d(tag, "current is Waiting State");
            waitingState.onResult(waitingState.getIndex(), waitingState.getData(), waitingState.getAttempts());
        } else if (getCurrentState() != null) {
            Log.d(tag, "current State " + getCurrentState().getLabel());
        }
    }

    /**
     * Sets the current state directly and leaves pendingState untouched, so a pending state left
     * from an earlier run stays set.
     */
    protected void startDeal() {
        currentState = startDealState;
        currentState.onResult(-1, null, 0);
    }

    protected void setCurrentState(IStateControl stateControl) {
        this.currentState = stateControl;
    }

    protected IStateControl getCurrentState() {
        return this.currentState;
    }

    protected IStateControl getPendingState() {
        return this.pendingState;
    }

    protected void setStateListener(IStateControl.StateControlObserver listener) {
        this.stateListener = listener;
    }

    protected IStateControl.StateControlObserver getStateListener() {
        return this.stateListener;
    }

    protected void setPendingState(IStateControl stateControl) {
        this.pendingState = stateControl;
    }

    /**
     * Expected to return -1, 0 or 1, which StartDeal maps to exception, fail or success.
     */
    protected abstract int getCheckStatus();

    protected abstract void onDealReady();
    /**
     * Decides VerifyData's outcome once its validation and retry checks pass.
     */
    protected abstract boolean isVerified();
    protected abstract void onVerifyFailed();

    /**
     * These getters feed createDealData; the required counts and optional flags feed
     * DealDataSnapshot.collectErrors.
     */
    protected abstract Object getOrder();
    protected abstract Object getInvoice();
    protected abstract List getDiscountPoints();
    protected abstract int getRequiredDiscountCount();
    protected abstract boolean isDiscountOptional();

    protected abstract List getBankList();
    protected abstract int getRequiredBankCount();
    protected abstract boolean isBankOptional();

    /**
     * Polled by ReDoStart to decide whether to park and by Waiting to decide whether to resume.
     */
    protected abstract boolean hasPendingCondition();

    /**
     * Retry limit shared by VerifyData, which stops once the attempt exceeds it, and ReDoStart,
     * which fails once the attempt reaches it.
     */
    protected abstract int getRetryCount();

}
