/*
 * Turns ConnectivityManager's default-network callbacks into a cold flow. Each collector registers
 * its own callback, which is unregistered when that collection ends, and repeats of the same
 * status in a row are dropped. The present-state check reads activeNetwork directly and needs no
 * collector.
 */
package com.milenex.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.milenex.network.ConnectivityObserver.NetworkConnectStatus
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * ConnectivityManager 의 기본 네트워크 콜백으로 연결 상태를 알려준다. 앱에 하나만 만든다 (getInstance).
 * 콜백은 flow 를 수집하는 동안에만 등록된다.
 */
class NetworkConnectivityObserver private constructor(context: Context) : ConnectivityObserver {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override val flow: Flow<NetworkConnectStatus> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(NetworkConnectStatus.Connected)
            }

            override fun onLosing(network: Network, maxMsToLive: Int) {
                trySend(NetworkConnectStatus.Losing)
            }

            override fun onLost(network: Network) {
                trySend(NetworkConnectStatus.Lost)
            }

            override fun onUnavailable() {
                trySend(NetworkConnectStatus.Unavailable)
            }
        }
        // Registration normally reports the current default network at once through onAvailable,
        // so a new collector usually receives Connected first.
        connectivityManager.registerDefaultNetworkCallback(callback)
        // awaitClose keeps the producer open until the collector cancels; callbackFlow fails
        // without it.
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()

    /**
     * 기본 네트워크가 있으면 Connected. 인터넷에 실제로 닿는지는 보지 않는다.
     */
    override fun checkCurrentNetworkState(): NetworkConnectStatus =
        if (connectivityManager.activeNetwork != null) NetworkConnectStatus.Connected
        else NetworkConnectStatus.Unavailable

    companion object {
        @Volatile
        private var instance: NetworkConnectivityObserver? = null

        fun getInstance(context: Context): NetworkConnectivityObserver =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // building two observers. @Volatile makes the finished instance visible to the
                // first, unlocked check.
                instance ?: NetworkConnectivityObserver(context.applicationContext).also { instance = it }
            }
    }
}
