/*
 * Requests a native ad from the ads SDK and publishes the result in a state flow that starts at
 * null. The loader's callback writes each arriving ad into the flow. Failures are only logged, so
 * the flow keeps whatever it held before, and collectors see null until the first successful load.
 */
package com.milenex.hiddentag.admob

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.milenex.designsystem.R
import com.milenex.utils.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Loads the native ad of the exit dialog (ad unit R.string.admob_close) and keeps the last one
 * loaded; a new ad replaces and destroys the previous one.
 */
class AdMobNativeAdManager(private val context: Context) {
    private val _nativeAd = MutableStateFlow<UnifiedNativeAd?>(null)
    val nativeAd: StateFlow<UnifiedNativeAd?> = _nativeAd

    /**
     * Each call sends a new request; the ad arrives later on the loader's callback, not when this
     * returns.
     */
    fun loadNativeAd() {
        try {
            AdLoader.Builder(context, context.getString(R.string.admob_close))
                .forUnifiedNativeAd { ad ->
                    _nativeAd.value?.destroy()
                    // The previous ad is destroyed before the new one is published, so collectors
                    // move straight from one live ad to the next.
                    _nativeAd.value = ad
                }
                .withAdListener(object : AdListener() {
                    override fun onAdFailedToLoad(errorCode: Int) {
                        Logger.info("native ad not loaded: $errorCode")
                    }
                })
                .build()
                .loadAd(AdRequest.Builder().build())
        } catch (e: Exception) {
            // The ads SDK throws when Play services can't host it; the dialog then shows no ad.
            Logger.error("native ad not loaded: ${e.message}")
        }
    }
}
