package com.milenex.utils.di

import com.milenex.utils.NetworkObserver

/**
 * Gives code that looks up this interface access to the NetworkObserver.
 */
interface NetworkObserverEntryPoint {
    fun getNetworkObserver(): NetworkObserver
}
