package com.milenex.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 네트워크의 상태를 관찰하기 위한 클래스
 * - 네트워크 연결 상태와 끊김 상태를 실시간으로 추적 가능
 */
class NetworkObserver @Inject constructor(@ApplicationContext private val context: Context) {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            _isConnected.value = true // 네트워크 연결 됨
        }

        override fun onLost(network: Network) {
            _isConnected.value = false // 네트워크 연결 끊김
        }
    }

    /**
     * This is declared after the callback, but callbacks only arrive after registration in init,
     * which runs after this initializer.
     */
    private val _isConnected = MutableStateFlow(isConnected()) // 현재 네트워크 상태로 초기화
    val isConnected: StateFlow<Boolean> = _isConnected.asStateFlow()

    init {
        connectivityManager.registerDefaultNetworkCallback(networkCallback) // 네트워크 콜백 등록
    }

    /** 현재 네트워크 연결 상태 확인 */
    fun isConnected(): Boolean {
        // A non-null active network only means a default network exists, not that it reaches the
        // internet.
        val network = connectivityManager.activeNetwork
        return network != null
    }
}
