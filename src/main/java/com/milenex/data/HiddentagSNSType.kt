/*
 * Seven social channels as plain entries, serialized by their names.
 */
package com.milenex.data

import kotlinx.serialization.Serializable

@Serializable
enum class HiddentagSNSType {
    YOUTUBE,
    WEIBO,
    FACEBOOK,
    FACEBOOK_JAPAN,
    INSTAGRAM,
    INSTAGRAM_GLOBAL,
    TIKTOK,
}
