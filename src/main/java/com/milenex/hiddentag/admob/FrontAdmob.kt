/*
 * Binds a loaded native ad into an inflated UnifiedNativeAdView inside Compose. The factory
 * inflates the layout once. The update block looks up each asset view, fills it from the ad and
 * registers it with the ad view, then hands the ad over last. It runs again whenever a different
 * ad arrives, refilling the same view.
 */
package com.milenex.hiddentag.admob

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.milenex.smarthologram.R

/**
 * The native ad of the exit dialog in layout_native_ad: icon, headline, advertiser, body and star
 * rating. Nothing is shown while [nativeAd] is null.
 */
@Composable
fun FrontAdmob(
    modifier: Modifier = Modifier,
    nativeAd: UnifiedNativeAd?,
) {
    // Returning early composes no AndroidView, so a null ad takes no space; the view is inflated
    // once an ad arrives.
    if (nativeAd == null) return
    AndroidView(
        modifier = modifier.fillMaxWidth(),
        factory = { context ->
            LayoutInflater.from(context).inflate(R.layout.layout_native_ad, null) as UnifiedNativeAdView
        },
        update = { adView ->
            adView.iconView = adView.findViewById<ImageView>(R.id.admob_icon).apply {
                // A missing icon sets a null drawable, which leaves the image empty.
                setImageDrawable(nativeAd.icon?.drawable)
            }
            adView.headlineView = adView.findViewById<TextView>(R.id.primary).apply {
                text = nativeAd.headline
            }
            adView.advertiserView = adView.findViewById<TextView>(R.id.secondary).apply {
                text = nativeAd.advertiser
            }
            adView.bodyView = adView.findViewById<TextView>(R.id.body).apply {
                text = nativeAd.body
            }
            adView.starRatingView = adView.findViewById<RatingBar>(R.id.rating_bar).apply {
                // A missing rating shows as zero stars.
                rating = nativeAd.starRating?.toFloat() ?: 0f
            }
            adView.setNativeAd(nativeAd)
        },
    )
}
