/*
 * Generic callback with one method for each data item and one for completion.
 */
package com.fe.calroro.state;

public interface DataCallback <P, OBR> {

    void onData(P data);

    void onComplete();
}
