/*
 * A task that is run and then given its result through accept.
 */
package com.fe.calroro.state;

public interface ResultTask {

    /**
     * 執行當前任務.
     */
    void run();

    /**
     * 執行當前任務的結果.
     */
    void accept(Object result);
}
