package com.fe.calroro.viewmodel;

/**
 * Established for the resources which should be used only once.
 *
 */
public class SingleUseValue<T> {

    private final T value;

    private boolean handled = false;

    public SingleUseValue(T value) {

        this.value = value;

    }

    /**
     * Only the first call returns the value; every later call returns null. There is no
     * synchronization.
     */
    public final T consume() {

        T result;

        if (handled) {
            result = null;
        } else {
            this.handled = true;
            result = this.value;
        }

        return result;

    }

}
