/*
 * Shows one banner ad for the drawer, padded 10 dp above and below. Because it extends
 * LazyItemScope, it can only be called inside a lazy list item.
 */
package com.milenex.home.component

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.milenex.hiddentag.admob.AdmobUnit
import com.milenex.hiddentag.admob.BannerAdmob

@Composable
internal fun LazyItemScope.HomeDrawerBanner() {
    BannerAdmob(
        modifier = Modifier.padding(vertical = 10.dp),
        adId = AdmobUnit.BANNER_SIDE.adId
    )
}
