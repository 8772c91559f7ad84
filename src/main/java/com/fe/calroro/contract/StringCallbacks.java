/*
 * Groups three callbacks: two receive strings, as text or as a token, and one receives a typed
 * value.
 */
package com.fe.calroro.contract;

public interface StringCallbacks {

    interface TextCallback<T> {
        void onText(String text);
    }

    interface TokenCallback<T> {
        void onToken(String token);
    }

    interface ObjectCallback<T> {
        void onValue(T item);
    }
}
