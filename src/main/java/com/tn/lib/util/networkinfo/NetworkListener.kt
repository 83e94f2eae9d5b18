/*
 * NetworkInfo calls the two-argument onConnected and onDisconnected. The no-argument onConnected
 * is an empty default that it does not call.
 */
package com.tn.lib.util.networkinfo

import android.net.Network
import android.net.NetworkCapabilities

/** Told by [NetworkInfo] when the network comes or goes, on the main thread. */
interface NetworkListener {
    fun onConnected() {}

    fun onConnected(network: Network, networkCapabilities: NetworkCapabilities)

    fun onDisconnected()
}
