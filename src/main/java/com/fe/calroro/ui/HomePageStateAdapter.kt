/*
 * Status listener whose sync-success and sync-failure callbacks do nothing.
 */
package com.fe.calroro.ui

import com.fe.calroro.state.StatusListenerAdapter

class HomePageStateAdapter: StatusListenerAdapter() {
    override fun onSynced() {

    }

    override fun onSyncFailed() {

    }
}
