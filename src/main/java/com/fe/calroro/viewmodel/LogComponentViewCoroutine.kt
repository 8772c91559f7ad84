/*
 * Passes the screen view and source unchanged to TrackingEvents.trackComponentView.
 */
package com.fe.calroro.viewmodel

import com.fe.calroro.util.TrackingEvents

internal suspend fun logComponentViewCoroutine(screenView: String, source: String) {
    TrackingEvents.trackComponentView(screenView, source)
}
