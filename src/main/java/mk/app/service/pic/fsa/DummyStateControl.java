/*
 * Terminal placeholder step: apply only writes its fixed name to the debug log, and every getter
 * returns a constant (0, null or that name), so it keeps no data or attempt count.
 */
package mk.app.service.pic.fsa;

import android.util.Log;

public class DummyStateControl implements IStateControl {
    private String tag = DummyStateControl.class.getSimpleName();
    @Override
    public void apply(int id, Object data, int attempt) {
        Log.d(tag, getName());
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public String getName() {
        return "Dummy End StateControl";
    }

    @Override
    public Object getData() {
        return null;
    }

    @Override
    public int getAttempt() {
        return 0;
    }
}
