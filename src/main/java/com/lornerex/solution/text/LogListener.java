package com.lornerex.solution.text;

import mk.advanced.computing.text.TextOperations;

/**
 * The engine's log: warn, debug, verbose and info are the create, update, delete and append of the
 * operations it extends, as LogcatListener writes them (Log.w, Log.d, Log.v, Log.i).
 */
public interface LogListener extends TextOperations {

    default void warn(String token, String message) {
        create(token, message);
    }

    default void debug(String token, String message) {
        update(token, message);
    }

    default void verbose(String token, String message) {
        delete(token, message);
    }

    default void info(String token, String message) {
        append(token, message);
    }
}
