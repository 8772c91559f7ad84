package com.lornerex.solution.android;

import android.util.Log;

import com.lornerex.solution.text.LogListener;

/**
 * Sends each LogListener operation to Android logcat at a fixed level, using the token as the tag.
 * create logs as warning, update as debug, delete as verbose and append as info.
 */
public class LogcatListener implements LogListener {

    @Override
    public void create(String token, String message) {
        Log.w(token, message);
    }

    @Override
    public void update(String token, String message) {
        Log.d(token, message);
    }

    @Override
    public void delete(String token, String message) {
        Log.v(token, message);
    }

    @Override
    public void append(String token, String message) {
        Log.i(token, message);
    }
}
