package com.fe.calroro.provider.callback;

import com.ec.essential.provider.DataCallback;

/**
 * Marker type that adds no members to DataCallback.
 */
public interface ProviderCallback extends DataCallback {
}
