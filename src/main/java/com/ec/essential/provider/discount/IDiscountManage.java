/*
 * Declares the callback a discount manager uses to report whether initialization succeeded and, if
 * not, why.
 */
package com.ec.essential.provider.discount;

public interface IDiscountManage {
    interface CompletionListener {
        enum Error {
            None,
            InvalidParam,
            DeniedOfAccess,
            ConnectionProblem
        }

        void onInitialized(boolean success, Error error);
    }
}
