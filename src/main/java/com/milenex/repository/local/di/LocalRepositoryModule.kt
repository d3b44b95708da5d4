/*
 * Hilt bindings that let code inject the local repository interfaces and receive the Impl classes.
 */
package com.milenex.repository.local.di

import com.milenex.repository.local.DeviceTagRepository
import com.milenex.repository.local.DeviceTagRepositoryImpl
import com.milenex.repository.local.PushNotificationRepository
import com.milenex.repository.local.PushNotificationRepositoryImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class LocalRepositoryModule {
    @Binds
    @Singleton
    abstract fun bindPushNotificationRepository(impl: PushNotificationRepositoryImpl): PushNotificationRepository

    @Binds
    @Singleton
    abstract fun bindsDeviceTagRepository(impl: DeviceTagRepositoryImpl): DeviceTagRepository
}
