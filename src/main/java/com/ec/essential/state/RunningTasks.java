/*
 * Tracks the names of tasks in progress as a duplicate-free list guarded by one lock object, so
 * start, query, count and finish calls from several threads see a consistent list. finishTask
 * removes a name and then fires the RunningCallback outside the lock, using a no-op callback when
 * none is set. The callback fires on every finishTask call, even when the name was not present.
 */
package com.ec.essential.state;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RunningTasks {
    private final String tag = RunningTasks.class.getSimpleName();
    protected final Object lock = new Object();
    private List<String> runningTasks = new ArrayList<String>();
    private RunningCallback callback;
    private RunningCallback noopCallback = new RunningCallback() {

        @Override
        public void onRunningChanged() {

        }
    };

    public void setCallback(RunningCallback callback) {
        this.callback = callback;
    }

    protected RunningCallback getCallback() {
        if (callback == null) {
            return noopCallback;
        } else {
            return callback;
        }
    }

    public boolean startTask(String taskName) {
        boolean added = false;
        synchronized (lock) {
            // A name already present is not added again and startTask returns false, though the
            // log line below still prints it.
            if (runningTasks.indexOf(taskName) < 0) {
                added = runningTasks.add(taskName);
            }
        }
        Log.d(tag, "add Running:" + taskName);
        return added;
    }

    public boolean isRunning(String taskName) {
        boolean running;
        synchronized (lock) {
            running = runningTasks.indexOf(taskName) >= 0;
        }
        return running;
    }

    public boolean finishTask(String taskName) {
        boolean removed = false;
        synchronized (lock) {
            removed = runningTasks.remove(taskName);
        }
        Log.d(tag, removed + " remove Running:" + taskName);
        getCallback().onRunningChanged();
        return removed;
    }

    public int getRunningCount() {
        int runningCount = 0;
        synchronized (lock) {
            runningCount += runningTasks.size();
        }
        Log.d(tag, "Running Work -> count:" + runningCount);
        return runningCount;
    }

    public interface RunningCallback {
        void onRunningChanged();
    }
}
