/*
 * Extends the base running-task tracker with a list of API tasks guarded by the inherited lock, so
 * getRunningCount reports the base tasks plus these.
 */
package com.fe.calroro.state;

import com.ec.essential.state.RunningTasks;
import com.fe.calroro.App;
import com.fe.calroro.api.BaseApiTask;

import java.util.ArrayList;
import java.util.List;

public class RunningGetTaskState extends RunningTasks {

    private final String className = RunningGetTaskState.class.getSimpleName();
    private List<BaseApiTask> runningTasks = new ArrayList<>();

    public boolean addRunningTask(BaseApiTask task) {
        boolean isSuccess = false;

        synchronized (lock) {
            // An equals-based check: adding a task already present returns false and keeps one
            // entry, though the add is logged either way.
            if (runningTasks.indexOf(task) < 0) {
                isSuccess = runningTasks.add(task);
            }
        }

        App.logInfo(className, "add Running GetTask:" + task.getTaskName());
        return isSuccess;
    }

    public boolean removeRunningTask(BaseApiTask task) {
        boolean isSuccess;

        synchronized (lock) {
            isSuccess = runningTasks.remove(task);
        }

        App.logInfo(className, isSuccess + " remove Running GetTask:" + task.getTaskName());
        // The callback is notified even when the task was not in the list.
        getCallback().onRunningChanged();
        return isSuccess;
    }

    @Override
    public int getRunningCount() {
        // The base count is read before taking the lock, so the sum is not one atomic snapshot.
        int synRunningCount = super.getRunningCount();

        synchronized (lock) {
            int runningCount = synRunningCount + runningTasks.size();
            App.logInfo(className, "Running GetTask -> count:" + runningCount);
            return runningCount;
        }
    }
}
