/*
 * Hilt module in the singleton component that provides the DAOs of the injected HTDatabase.
 */
package com.milenex.database.di

import com.milenex.database.HTDatabase
import com.milenex.database.dao.DeviceTagDao
import com.milenex.database.dao.PushNotificationDAO
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object DaosModule {
    /**
     * There is no scope annotation, so each injection point gets the result of a new accessor
     * call.
     */
    @Provides
    fun providesDeviceTagDao(database: HTDatabase): DeviceTagDao = database.deviceTagDao()

    @Provides
    fun providesPushNotificationDao(database: HTDatabase): PushNotificationDAO = database.pushNotificationDAO()
}
