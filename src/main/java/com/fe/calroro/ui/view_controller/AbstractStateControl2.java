/*
 * Models one step of a flow that, when it finishes, hands its payload to a follow-up step chosen
 * by outcome. Subclasses supply one factory per outcome, and selectControl maps a State to the
 * matching factory. The on-outcome methods pass this step's index, data and attempt count to the
 * chosen control's onResult. onResult stores the data and count and reports onStateEnd, while
 * notifyListener reports onStateStart; both fire only after setListener has supplied an observer.
 */
package com.fe.calroro.ui.view_controller;

public abstract class AbstractStateControl2 implements IStateControl {

    protected abstract IStateControl createSuccessControl();

    protected abstract IStateControl createSkipControl();

    protected abstract IStateControl createFailControl();

    protected abstract IStateControl createExceptionControl();

    private final String TAG = AbstractStateControl2.class.getSimpleName();
    private int index;
    private String label;
    private int attempts = 0;
    private Object data;
    protected StateControlObserver listener;

    public AbstractStateControl2(int index, String label) {
        this.index = index;
        this.label = label;
    }

    @Override
    public void onResult(int id, Object data, int attempts) {
        setData(data);
        setAttempts(attempts);
        if(listener != null){
            listener.onStateEnd(this);
        }
    }

    @Override
    public int getAttempts() {
        return attempts;
    }

    public void notifyListener(){
        if(listener != null) {
            listener.onStateStart(this);
        }
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String getLabel() {
        return label;
    }

    protected void setData(Object data) {
        this.data = data;
    }

    protected void setListener(StateControlObserver listener){
        this.listener = listener;
    }

    protected void setAttempts(int attempts){
        this.attempts = attempts;
    }

    public IStateControl selectControl(State state) {
        // Falls back to a DummyStateControl when the state matches none of the four cases. A
        // factory that returns null replaces it with null, which the callers below check for.
        IStateControl control = new DummyStateControl();
        switch (state){
            case Success:
                control = createSuccessControl();
                break;
            case Fail:
                control = createFailControl();
                break;
            case Skip:
                control = createSkipControl();
                break;
            case Exception:
                control = createExceptionControl();
                break;
            default:
                break;
        }
        return control;
    }

    public void onException() {
        IStateControl control = selectControl(State.Exception);
        if(control != null){
            // Fail and exception count as a new try, so a step holding 2 attempts hands 3 to the
            // next control.
            control.onResult(getIndex(), getData(), getAttempts() + 1);
        }
    }

    public void onFail() {
        IStateControl control = selectControl(State.Fail);
        if(control != null){
            control.onResult(getIndex(), getData(), getAttempts() + 1);
        }
    }

    public void onSkip() {
        IStateControl control = selectControl(State.Skip);
        if(control != null){
            // Skip and success carry the attempt count over unchanged.
            control.onResult(getIndex(), getData(), getAttempts());
        }
    }

    public void onSuccess() {
        IStateControl control = selectControl(State.Success);
        if(control != null){
            control.onResult(getIndex(), getData(), getAttempts());
        }
    }
}
