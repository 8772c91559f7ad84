package com.fe.calroro.provider;

/**
 * Receives one event with its sender, id, a tag and a time value.
 */
public interface EventCallback {
    void onEvent(Object sender, Object eventId, String tag, long time);
}
