/*
 * Tells Hilt to build one AdMobNativeAdManager for the whole app, so every AdmobViewModel shares
 * the same native-ad flow.
 */
package com.milenex.hiddentag.admob.di

import android.content.Context
import com.milenex.hiddentag.admob.AdMobNativeAdManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    /**
     * Built with the application context, so the manager can outlive any single activity.
     */
    @Provides
    @Singleton
    fun provideAdMobNativeAdManager(@ApplicationContext context: Context): AdMobNativeAdManager =
        AdMobNativeAdManager(context)
}
