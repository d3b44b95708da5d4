/*
 * Maps each banner placement to the string resource of its ad unit id; BannerAdmob reads that id
 * through adId.
 */
package com.milenex.hiddentag.admob

import androidx.annotation.StringRes
import com.milenex.designsystem.R

/**
 * The banner placements; [adId] is the string resource holding the placement's ad unit id.
 */
enum class AdmobUnit(@StringRes val adId: Int) {
    BANNER_CHAT(R.string.admob_chat),
    BANNER_COMMUNITY(R.string.admob_community),
    BANNER_DEVICE_TAG(R.string.admob_device_tag),
    BANNER_SIDE(R.string.admob_side),
    BANNER_WHOLE(R.string.admob_whole),
}
