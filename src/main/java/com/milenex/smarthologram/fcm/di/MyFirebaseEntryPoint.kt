/*
 * Hilt entry point on the singleton component that lets code outside injected classes fetch the
 * shared PushNotificationRepository.
 */
package com.milenex.smarthologram.fcm.di

import com.milenex.repository.local.PushNotificationRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface MyFirebaseEntryPoint {
    fun pushNotificationRepository(): PushNotificationRepository
}
