/*
 * Delivers either a result or an error, each tagged with an int call source.
 */
package com.ec.essential.provider;

public interface DataCallback<D, E> {
    void onData(int callSource, D data);

    void onError(int callSource, E error);
}
