/*
 * Ranking pages with their paths, plus a lookup from a URL back to its page.
 */
package com.milenex.data

import kotlinx.serialization.Serializable

/**
 * Ranking pages; [urlString] is the page path appended to the web host.
 */
@Serializable
enum class RankingType(val urlString: String) {
    BRANDS("/pages/genuineBrandRanking"),
    USERS("/pages/totalUserRanking"),
    COUNTRY("/pages/activeCountryRanking"),
    RECENT_BRANDS("/pages/latestBrandRanking");

    companion object {
        /** The entry whose path occurs in [url]; BRANDS when none does. */
        fun fromUrlString(url: String): RankingType =
            entries.find { url.contains(it.urlString) } ?: BRANDS
    }
}
