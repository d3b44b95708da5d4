/*
 * Exposes NetworkObserver from Hilt's SingletonComponent, so classes that Hilt does not inject can
 * fetch it through EntryPoints.
 */
package com.milenex.utils.di

import com.milenex.utils.NetworkObserver
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface NetworkObserverEntryPoint {
    val networkObserver: NetworkObserver
}
