/*
 * Single-method callback that hands one data item of type E.
 */
package com.fe.calroro.ui.callback;

public interface ItemCallback<E> {
    public void accept(E data);
}
