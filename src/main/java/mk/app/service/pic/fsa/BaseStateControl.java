/*
 * One step of a state machine whose successors are supplied by subclasses through four abstract
 * hooks. apply records the data and attempt count handed in and reports the start to an optional
 * listener. succeed, fail, skip and raiseException each ask selectControl for the matching next
 * step and call its apply with this step's id and data, so the data travels along the chain. fail
 * and raiseException pass the attempt count plus one, so retries are counted across steps. The
 * finish notice is separate: notifyFinished must be called explicitly.
 */
package mk.app.service.pic.fsa;

public abstract class BaseStateControl implements IStateControl {
    private final String tag = BaseStateControl.class.getSimpleName();
    private int id;
    private String name;
    private Object data;
    private int attempt = 0;

    private StateListener listener;

    public BaseStateControl(int id, String name) {
        this.id = id;
        this.name = name;
    }

    protected abstract IStateControl successControl();
    protected abstract IStateControl failControl();
    protected abstract IStateControl exceptionControl();
    protected abstract IStateControl skipControl();

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public int getAttempt() {
        return attempt;
    }

    @Override
    public void apply(int id, Object data, int attempt) {
        setData(data);
        setAttempt(attempt);
        // The listener is optional; with none set, apply only stores its arguments.
        if (null != listener) {
            listener.onStateStarted(this);
        }
    }

    public void notifyFinished() {
        if (listener != null) {
            listener.onStateFinished(this);
        }
    }

    protected void setData(Object data) {
        this.data = data;
    }

    protected void setAttempt(int attempt) {
        this.attempt = attempt;
    }

    public void succeed() {
        IStateControl successControl = selectControl(State.Success);
        if (null != successControl) {
            // Success passes the attempt count on unchanged.
            successControl.apply(getId(), getData(), getAttempt());
        }
    }

    public void fail() {
        IStateControl failControl = selectControl(State.Fail);
        if (null != failControl) {
            // Failure counts as a new attempt, e.g. a step on attempt 2 starts the next step at
            // attempt 3.
            failControl.apply(getId(), getData(), getAttempt() + 1);
        }
    }

    public void skip() {
        IStateControl nextControl = selectControl(State.Skip);
        if (null != nextControl) {
            nextControl.apply(getId(), getData(), getAttempt());
        }
    }

    public void raiseException() {
        IStateControl exceptionControl = selectControl(State.Exception);
        if (null != exceptionControl) {
            // Like fail, an exception raises the attempt count by one for the next step.
            exceptionControl.apply(getId(), getData(), getAttempt() + 1);
        }
    }

    /**
     * Waiting has no case, so selectControl(State.Waiting) returns a fresh DummyStateControl whose
     * apply only logs; a hook that returns null yields null, which the four callers check before
     * applying.
     */
    public IStateControl selectControl(State state) {
        IStateControl selectedControl = new DummyStateControl();
        switch (state) {
            case Success: selectedControl = successControl();
                break;
            case Fail: selectedControl = failControl();
                break;
            case Skip: selectedControl = skipControl();
                break;
            case Exception: selectedControl = exceptionControl();
                break;
        }
        return selectedControl;
    }

    /**
     * Protected, so only subclasses can attach the listener that apply and notifyFinished notify.
     */
    protected void setListener(StateListener listener) {
        this.listener = listener;
    }
}
