/*
 * Declares a TaskChain subtype that adds no members of its own.
 */
package com.fe.calroro.helper;

import com.ec.essential.state.TaskChain;

public interface StateObserver extends TaskChain {
}
