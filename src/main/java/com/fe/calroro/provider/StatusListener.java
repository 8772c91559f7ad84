package com.fe.calroro.provider;

/**
 * Reports that a member operation finished, or a message it produced.
 */
public interface StatusListener {
    void onDone();

    void onMessage(String message);
}
