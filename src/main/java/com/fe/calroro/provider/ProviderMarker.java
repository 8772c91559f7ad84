package com.fe.calroro.provider;

/**
 * Marker interface for data providers.
 */

public interface ProviderMarker {

}
