/*
 * Adds no methods to IUserStateCallback; its nested observer only defines the reasons a self-test
 * validation can fail.
 */
package com.ec.essential;

public interface ISelfTestValidation extends IUserStateCallback {

    public static interface TestObserver {

        public static enum ValidationFailReason {
            InvalidValue,
            InvalidFormat,
            InvalidLength,
            InvalidInput,
            InvalidOutput,
            ExceptionAbort
        }
    }

}
