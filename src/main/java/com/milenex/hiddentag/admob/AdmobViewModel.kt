/*
 * Exposes the ad manager's native-ad flow to the UI and starts one load for each view model
 * instance.
 */
package com.milenex.hiddentag.admob

import android.content.Context
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the native ad of the exit dialog; loading starts when the view model is created.
 */
@HiltViewModel
class AdmobViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    private val adMobNativeAdManager: AdMobNativeAdManager,
) : ViewModel() {
    val nativeAd: StateFlow<com.google.android.gms.ads.formats.UnifiedNativeAd?> = adMobNativeAdManager.nativeAd

    /**
     * Every new view model asks the shared singleton manager for another ad, which replaces the
     * one it already holds.
     */
    init {
        adMobNativeAdManager.loadNativeAd()
    }
}
