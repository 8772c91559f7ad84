package com.fe.calroro.viewmodel;

/**
 * Established for the resources which should be used only once.
 *
 */
public class SingleUseValue {

    private final Object value;

    private boolean handled = false;

    public SingleUseValue(Object value) {

        this.value = value;

    }

    /**
     * Only the first call returns the value; every later call returns null. There is no
     * synchronization.
     */
    public final Object consume() {

        Object obj;

        if (handled) {
            obj = null;
        } else {
            this.handled = true;
            obj = this.value;
        }

        return obj;

    }

}
