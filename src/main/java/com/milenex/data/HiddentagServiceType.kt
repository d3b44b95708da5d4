/*
 * Three services; a caller must know for each entry whether urlString is a path to join to a host
 * or a complete URL.
 */
package com.milenex.data

import kotlinx.serialization.Serializable

/**
 * HiddenTag services. GENUINE_STORE's [urlString] is a path on the store host (no query);
 * LUXURY_GENUINE_SHOP's is the whole shop URL.
 */
@Serializable
enum class HiddentagServiceType(val urlString: String) {
    DISTRIBUTION(""),
    GENUINE_STORE("/genuineStore"),
    LUXURY_GENUINE_SHOP("https://www.luxury-genuine-shop.example"),
}
