/*
 * Two plain entries, notice and app review, serialized by name.
 */
package com.milenex.data

import kotlinx.serialization.Serializable

@Serializable
enum class ETCType {
    NOTICE,
    APP_REVIEW,
}
