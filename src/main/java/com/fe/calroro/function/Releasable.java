/*
 * Declares a single release method for objects that free held resources.
 */
package com.fe.calroro.function;

public interface Releasable {

    void release();
}
