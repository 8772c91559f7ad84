// Stand-in for the hiiir customer-case SDK (com.hiiir), which neither the tree nor a registry holds.
package com.hiiir.core.api;

public interface Submitter<T> {
    void submit(T item);
}
