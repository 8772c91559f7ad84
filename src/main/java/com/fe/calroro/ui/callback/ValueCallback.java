/*
 * Single-method callback that accepts one payload value of type E.
 */
package com.fe.calroro.ui.callback;

public interface ValueCallback<E> {
    public void accept(E payload);
}
