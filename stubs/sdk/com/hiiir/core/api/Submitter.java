// Stand-in for the customer-case SDK's Submitter (com.hiiir, proprietary, not served by any
// registry here): something that sends one item.
package com.hiiir.core.api;

public interface Submitter<T> {
    void submit(T item);
}
