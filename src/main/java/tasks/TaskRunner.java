/*
 * Implements TaskMonitor with two collections of work in flight: names added by markRunning and
 * ApiTask objects added by track, neither holding duplicates. getRunningCount adds the two sizes,
 * while isRunning looks only at the names. Listeners are called only when markDone or untrack
 * actually removes something, so ending work that was never started notifies nobody.
 */
package tasks;

import com.fe.calroro.api.ApiTask;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Counts the work in flight: requests marked running by name until they are marked done, and
 * tasks tracked until they are untracked. Listeners hear of each task that ends.
 */
public class TaskRunner implements TaskMonitor {

    private final Set<String> runningNames = new LinkedHashSet<>();
    private final List<ApiTask> trackedTasks = new ArrayList<>();
    private final List<TaskListener> listeners = new ArrayList<>();

    @Override
    public synchronized void addListener(TaskListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void markRunning(String taskName) {
        runningNames.add(taskName);
    }

    /**
     * Only the removal holds the lock; listeners are called afterwards, so one may call back into
     * this runner without holding it.
     */
    public void markDone(String taskName) {
        boolean removed;
        synchronized (this) {
            removed = runningNames.remove(taskName);
        }
        if (removed) {
            notifyListeners();
        }
    }

    public synchronized void track(ApiTask task) {
        if (!trackedTasks.contains(task)) {
            trackedTasks.add(task);
        }
    }

    public void untrack(ApiTask task) {
        boolean removed;
        synchronized (this) {
            removed = trackedTasks.remove(task);
        }
        if (removed) {
            notifyListeners();
        }
    }

    @Override
    public synchronized boolean isRunning(String taskName) {
        return runningNames.contains(taskName);
    }

    @Override
    public synchronized int getRunningCount() {
        // Two running names and one tracked task give 3.
        return runningNames.size() + trackedTasks.size();
    }

    private void notifyListeners() {
        List<TaskListener> snapshot;
        synchronized (this) {
            // Listeners run on a copy taken under the lock, so one that adds a listener during
            // onRefresh does not disturb the loop.
            snapshot = new ArrayList<>(listeners);
        }
        for (TaskListener listener : snapshot) {
            listener.onRefresh();
        }
    }
}
