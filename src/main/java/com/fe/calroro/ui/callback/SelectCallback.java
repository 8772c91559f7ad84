/*
 * Single-method callback that accepts one data value of type E.
 */
package com.fe.calroro.ui.callback;

public interface SelectCallback<E> {
    public void accept(E data);
}
