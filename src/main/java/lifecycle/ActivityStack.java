package lifecycle;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities of the process that are created and not yet destroyed, oldest first.
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public synchronized void add(Activity activity) {
        activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    public synchronized boolean hasActivities() {
        return !activities.isEmpty();
    }
}
