/*
 * Serializable route types, under the GenuineInsightNavigationRoute hierarchy, that carry the
 * arguments for a web view, a community detail and a community write screen.
 */
package com.milenex.genuineinsight.navigation

import com.milenex.data.CommunityType
import kotlinx.serialization.Serializable

sealed class GenuineInsightToOtherRoute : GenuineInsightNavigationRoute() {

    @Serializable
    data class CommonWebView(val url: String)
        : GenuineInsightToOtherRoute()

    /**
     * Both fields are required, so a detail route always pairs a community type with a URL.
     */
    @Serializable
    data class CommunityDetail(
        val communityType: CommunityType,
        val url: String,
    ): GenuineInsightToOtherRoute()

    /**
     * postNo and userNo default to null, so this route can be built from a community type alone.
     */
    @Serializable
    data class CommunityWrite(
        val communityType: CommunityType,
        val postNo: Int? = null,
        val userNo: Int? = null,
    ): GenuineInsightToOtherRoute()

}
