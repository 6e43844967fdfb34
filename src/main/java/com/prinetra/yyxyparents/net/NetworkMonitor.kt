/*
 * Watches for networks with internet capability and publishes a NetworkStateEvent on the default
 * EventBus. registerCallback and unregisterCallback must be paired, since both pass the same
 * callback object. A gain is posted at once. A loss is posted only if isNetworkAvailable still
 * reports no connection two seconds later, so a quick switch from one network to another does not
 * produce a false offline event.
 */
package com.prinetra.yyxyparents.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build

import com.prinetra.common_work.event.NetworkStateEvent

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

class NetworkMonitor(context: Context) {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            onNetworkChanged(true)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            onNetworkChanged(false)
        }
    }

    /**
     * Looks only at the active network. On Q and later it needs a non-null active network and
     * capabilities that include internet. Older releases use the NetworkInfo connected flag, and a
     * null info counts as offline.
     */
    fun isNetworkAvailable(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val network = connectivityManager.activeNetwork ?: return false
            val capabilities =
                connectivityManager.getNetworkCapabilities(network) ?: return false
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } else {
            val networkInfo = connectivityManager.activeNetworkInfo
            networkInfo?.isConnected ?: false
        }
    }

    private fun onNetworkChanged(isAvailable: Boolean) {
        if (isAvailable) {
            EventBus.getDefault().post(NetworkStateEvent(true))
        } else {
            // 等待2秒后再确认网络是否仍不可用
            GlobalScope.launch {
                delay(2000)
                // If another network has come up within the delay, nothing is posted, because
                // onAvailable has already posted true for that network.
                if (!isNetworkAvailable()) {
                    EventBus.getDefault().post(NetworkStateEvent(false))
                }
            }
        }
    }

    fun registerCallback() {
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(request, networkCallback)
    }

    fun unregisterCallback() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
