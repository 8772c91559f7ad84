package com.fe.calroro.provider;

import callback.InvoiceErrorListener;

/**
 * Outcomes come back through the listener, tagged with requestId, not by return value.
 */
public interface RequestLauncher {
    /**
     * Function launch Launch the request with specific method and param to get data,
     * and reply to outsider by communication.
     *
     */
    void launch(int requestId, Object param,
                InvoiceErrorListener listener);
}
