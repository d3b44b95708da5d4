/*
 * Serializable for the CommunityActivityRecord route; each value's number equals its position, 0
 * to 2.
 */
package com.milenex.mypage.navigation

import kotlinx.serialization.Serializable

/**
 * The user's community activity lists; [value] is the checkNo the activity page takes.
 */
@Serializable
enum class CommunityActivityType(val value: Int) {
    POST(0),
    COMMNET(1),
    LIKE(2),
}
