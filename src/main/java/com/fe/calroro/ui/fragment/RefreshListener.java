/*
 * Callback fired when a refresh is requested, with no arguments.
 */
package com.fe.calroro.ui.fragment;

public interface RefreshListener {
    void onRefresh();
}
