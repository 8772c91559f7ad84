/*
 * Declares a nested generic handler that receives either a success value or a failure reason.
 */
package com.fe.calroro.state;

public interface Callbacks {
    public interface ResultHandler<PE, PR> {
        void onSuccess(PE excepted);
        void onFailure(PR reason);
    }
}
