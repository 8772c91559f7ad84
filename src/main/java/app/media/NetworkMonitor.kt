/*
 * Relays default-network changes from the system connectivity service to registered listeners on
 * the main thread. startMonitoring registers a callback whose onAvailable and onLost post to a
 * main-looper Handler, which then calls every listener in the list. unregisterCallback removes
 * that callback, empties the listener list and forgets the callback, so listeners have to be added
 * again after a later startMonitoring.
 */
package app.media

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper

class NetworkMonitor(private val context: Context) {
    val listeners = mutableListOf<NetworkListener>()
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    private fun registerCallback(context: Context) {
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            // Network callbacks arrive off the main thread; posting through this handler makes
            // listener calls run on the main looper.
            private val handler = Handler(Looper.getMainLooper())

            private fun notifyAvailable() = listeners.forEach(NetworkListener::onAvailable)
            private fun notifyLost() = listeners.forEach(NetworkListener::onLost)

            override fun onAvailable(network: Network) {
                handler.post { notifyAvailable() }
            }

            override fun onLost(network: Network) {
                handler.post { notifyLost() }
            }
        }

        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .registerDefaultNetworkCallback(networkCallback!!)
    }

    fun unregisterCallback() {
        // Returns early when monitoring was never started or has already been stopped.
        networkCallback ?: return
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.unregisterNetworkCallback(networkCallback!!)
        listeners.clear()
        networkCallback = null
    }

    fun startMonitoring() {
        registerCallback(context)
    }

    interface NetworkListener {
        fun onAvailable(): Unit
        fun onLost(): Unit
    }
}
