/*
 * Runs device registration in the background on an IO scope: it syncs the server clock, then asks
 * the shared DeviceTokenManager for a device JWT and logs whether one came back.
 */
package com.fe.calroro.helper

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object DeviceTokenHelper {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later warmUp calls can
     * still start.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    @JvmStatic
    fun warmUp(context: Context) {
        scope.launch {
            Log.d("DeviceTokenHelper", "warmUp: start device registration")
            val mgr = DeviceTokenManager.getOrCreate(context)
            // Runs before ensureRegistered because the cached JWT's expiry is checked against
            // ServerClock time.
            mgr.syncServerTime()
            val jwt = mgr.ensureRegistered()
            if (jwt != null) {
                Log.d("DeviceTokenHelper", "warmUp: device JWT ready")
            } else {
                Log.w("DeviceTokenHelper", "warmUp: device JWT not obtained (bypass off or Play Integrity unavailable)")
            }
        }
    }
}
