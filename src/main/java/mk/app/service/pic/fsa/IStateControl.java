/*
 * Contract for one state-machine step, with the outcome enum used to choose the next step and a
 * listener for start and finish.
 */
package mk.app.service.pic.fsa;

public interface IStateControl {
    void apply(int id, Object data, int attempt);
    int getId();
    String getName();
    Object getData();
    int getAttempt();

    enum State { Waiting, Success, Fail, Skip, Exception }

    interface StateListener {
        void onStateStarted(IStateControl stateControl);
        void onStateFinished(IStateControl stateControl);
    }
}
