/*
 * Contract for a chain of named tasks with delays and progress callbacks; addTask returns the
 * chain.
 */
package com.ec.essential.state;

public interface TaskChain {
    TaskChain addTask(String taskName, int delay, ProgressCallback callback);

    void clearTasks();

    int size();

    interface ProgressCallback {
        void onProgress(String taskName, int taskIndex, int totalCount);
    }
}
