package com.ec.essential;

/**
 * Tells a listener how a verification came out: a value on success, a message on failure.
 */
public interface VerificationNotifier {
    void setListener(ResultCallback.DiscountCodeListener listener);
}
