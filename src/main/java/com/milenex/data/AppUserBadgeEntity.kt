package com.milenex.data

import kotlinx.serialization.Serializable

/**
 * One badge as the server lists it. [imageUrl] is the colour image, [imageUrlNa] the grey one
 * shown while [isOpen] is 0 (locked).
 */
@Serializable
data class AppUserBadgeEntity(
    val id: Long,
    val name: String? = null,
    val description: String? = null,
    val content: String? = null,
    val imageUrl: String? = null,
    val imageUrlNa: String? = null,
    val country_id: Int? = null,
    val isOpen: Int = 0,
    val display_badge: Int? = null,
)
