/*
 * Marker interface that declares no members.
 */
package com.fe.calroro.ui.fragment;

public interface EmptyMarker {
}
