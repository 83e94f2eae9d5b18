/*
 * Each added listener gets its own callback for networks with internet capability, kept in
 * callbacks so that removeListener unregisters exactly that one. Events are posted to the main
 * looper before the listener sees them. Every call needs AppUtil.init first, since the manager
 * comes from AppUtil.app.
 */
package com.tn.lib.util.networkinfo

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import com.mivivio.utils.AppUtil
import java.util.concurrent.ConcurrentHashMap

/** The connectivity state, and its changes told to each added [NetworkListener] on the main thread. */
object NetworkInfo {
    private val callbacks = ConcurrentHashMap<NetworkListener, ConnectivityManager.NetworkCallback>()
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun manager() = AppUtil.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Suppress("DEPRECATION")
    fun isConnected(): Boolean = manager().activeNetworkInfo?.isConnected == true

    fun addListener(listener: NetworkListener) {
        // Adding the same listener again registers nothing, so one removeListener undoes it.
        if (callbacks.containsKey(listener)) return
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                // Every capability change of any matching network is forwarded, so one network can
                // bring many onConnected calls.
                mainHandler.post { listener.onConnected(network, networkCapabilities) }
            }

            // Another network may still carry the app.
            override fun onLost(network: Network) {
                // isConnected is checked when the post runs, so onDisconnected comes only if no
                // active network is left by then.
                mainHandler.post { if (!isConnected()) listener.onDisconnected() }
            }
        }
        callbacks[listener] = callback
        val request = NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()
        manager().registerNetworkCallback(request, callback)
    }

    fun removeListener(listener: NetworkListener) {
        callbacks.remove(listener)?.let { manager().unregisterNetworkCallback(it) }
    }
}
