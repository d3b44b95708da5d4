/*
 * Reads the server's badge list from its data field; a missing field gives null, not an empty
 * list.
 */
package com.milenex.data

import kotlinx.serialization.Serializable

@Serializable
data class AppUserBadgeListWrapper(
    val data: List<AppUserBadgeEntity>? = null,
) {
    /** The badge list, as the repository reads it. */
    val appUserBadgeList: List<AppUserBadgeEntity>?
        get() = data
}
