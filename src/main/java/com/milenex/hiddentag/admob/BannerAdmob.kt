/*
 * Hosts a classic AdView inside Compose, creating and loading it once in the factory and
 * destroying it when the composable leaves composition.
 */
package com.milenex.hiddentag.admob

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

/**
 * A standard banner of the ad unit [adId] (a string resource of AdmobUnit), loaded once when the
 * view is created. Until an ad arrives the view takes no height.
 */
@Composable
fun BannerAdmob(
    modifier: Modifier = Modifier,
    @StringRes adId: Int,
) {
    AndroidView(
        modifier = modifier.fillMaxWidth(),
        factory = { context ->
            AdView(context).apply {
                // Size and unit id are both set before loadAd, which the SDK requires of an
                // AdView.
                adSize = AdSize.BANNER
                // adId is read only in the factory, so changing it on a later recomposition does
                // not reload the banner.
                adUnitId = context.getString(adId)
                loadAd(AdRequest.Builder().build())
            }
        },
        onRelease = { it.destroy() },
    )
}
