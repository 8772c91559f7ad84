package com.fe.calroro.helper;

import android.os.SystemClock;

/**
 * App-wide server-anchored clock.
 *
 * This class provides a way to keep time updated to match the backend's.
 */
public final class ServerClock {

    public static final ServerClock INSTANCE = new ServerClock();
    public static final int SAMPLE_COUNT = 8;

    private volatile static long serverTime;
    private volatile static long elapsedAtSync;
    private volatile static boolean synced;

    private ServerClock() {
    }

    /**
     * Get the current backend time, or the system time while no backend time has been set.
     *
     * @return The time in Milliseconds.
     */
    public final long now() {
        // The offset uses elapsedRealtime, which changes to the device clock don't move. Before
        // the first sync, the device clock is returned.
        return !synced ? System.currentTimeMillis()
                : serverTime + (SystemClock.elapsedRealtime() - elapsedAtSync);
    }

    /**
     * Easily get the current backend time in seconds.
     *
     * @return The time in seconds.
     */
    public final long nowSeconds() {
        // Integer division truncates; 1999 ms gives 1.
        return now() / 1000;
    }

    /**
     * Sets the current backend time.
     *
     * @param serverTime the backend time in milliseconds
     */
    public final void setServerTime(long serverTime) {
        elapsedAtSync = SystemClock.elapsedRealtime();
        ServerClock.serverTime = serverTime;
        // synced is written last, so a reader that sees it true also sees the sync values.
        synced = true;
    }
}
