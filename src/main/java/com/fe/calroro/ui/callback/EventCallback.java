/*
 * Single-method callback that receives one event object of type E.
 */
package com.fe.calroro.ui.callback;

public interface EventCallback<E> {
    public void accept(E event);
}
