package tasks;

/**
 * Watches the background work of a screen and tells its listeners when the running set changes.
 */
public interface TaskMonitor {

    interface TaskListener {
        void onRefresh();
    }

    void addListener(TaskListener listener);

    boolean isRunning(String taskName);

    int getRunningCount();
}
