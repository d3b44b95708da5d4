/*
 * Maps each community board to its bridge number and page path, with a lookup in each direction.
 */
package com.milenex.data

import kotlinx.serialization.Serializable

/**
 * Community boards and insight pages. [value] is the board number the web bridge passes,
 * [urlPath] the page path on the community host (it starts with "/").
 */
@Serializable
enum class CommunityType(val value: Int, val urlPath: String) {
    TRADE(0, "/community/genuineUsedTransaction"),
    PRODUCT_REVIEW(1, "/community/genuineProductReview"),
    QNA(2, "/community/genuineQnA"),
    DEFINE_TIPS(3, "/community/genuineProductTips"),
    FAKE_CASES(4, "/community/fakeExample"),
    HIDDEN_TUBE(5, "/community/hiddenTube"),
    GENUINE_REGIST_PRODUCT(6, "/community/genuineRegisteredProduct"),
    CERTIFIED_BRAND(7, "/community/certifiedBrand");

    companion object {
        /**
         * Null for a number with no board, such as 8.
         */
        fun fromValue(value: Int): CommunityType? = entries.find { it.value == value }

        /** The entry whose path occurs in [url] (a full URL or a path), or null. */
        fun fromUrlPath(url: String): CommunityType? = entries.find { url.contains(it.urlPath) }
    }
}
