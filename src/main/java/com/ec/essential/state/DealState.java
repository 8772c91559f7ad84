/*
 * Adapts BaseStateControl into a numbered, named state of the deal flow. The constructor attaches
 * the listener. checkState logs the transition and treats missing data as an exception. All four
 * outcome controls (success, fail, skip, exception) return this object's single DummyStateControl.
 * The anonymous subclasses in DealStateMachine override the controls they need to wire real
 * transitions.
 */
package com.ec.essential.state;

import android.util.Log;

import mk.app.service.pic.fsa.BaseStateControl;
import mk.app.service.pic.fsa.DummyStateControl;
import mk.app.service.pic.fsa.IStateControl;

public class DealState extends BaseStateControl {
    private String logTag = DealState.class.getSimpleName();
    private DummyStateControl stateControl = new DummyStateControl();

    public DealState(int id, String name, StateListener listener) {
        super(id, name);
        setListener(listener);
    }

    /**
     * attempt is only logged here; the result depends only on whether getData() is null.
     */
    protected boolean checkState(int prev, Object req, int attempt) {
        Log.d(logTag, "State Index:" + getId() + ", Label:" + getName());
        Log.d(logTag, "  prev:[" + prev + "], retired:" + attempt);
        boolean valid = true;
        if (getData() == null) {
            raiseException();
            valid = false;
        }
        return valid;
    }

    @Override
    public void notifyFinished() {
        super.notifyFinished();
        Log.d(logTag, "doWait() you should do something here");
    }

    @Override
    protected IStateControl successControl() {
        return stateControl;
    }

    @Override
    protected IStateControl failControl() {
        return stateControl;
    }

    @Override
    protected IStateControl skipControl() {
        return stateControl;
    }

    @Override
    protected IStateControl exceptionControl() {
        return stateControl;
    }
}
