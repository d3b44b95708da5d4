/*
 * Defines connection status as a stream of changes plus a one-shot query of the present state.
 */
package com.milenex.network

import kotlinx.coroutines.flow.Flow

/**
 * 기기의 네트워크 연결 상태를 관찰한다.
 */
interface ConnectivityObserver {
    /**
     * 상태가 바뀔 때마다 새 상태를 내보낸다.
     */
    val flow: Flow<NetworkConnectStatus>

    /**
     * 지금 상태 (Connected 또는 Unavailable)
     */
    fun checkCurrentNetworkState(): NetworkConnectStatus

    /**
     * Losing and Lost arrive through flow.
     */
    enum class NetworkConnectStatus {
        Connected, Unavailable, Losing, Lost
    }
}
