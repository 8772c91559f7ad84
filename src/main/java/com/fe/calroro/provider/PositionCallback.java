package com.fe.calroro.provider;

/**
 * A position reported by tag.
 */
public interface PositionCallback {
    void onPosition(String tag, int x, int y);
}
