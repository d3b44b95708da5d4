package com.milenex.data

/**
 * A badge as the badge screen shows it; [isSelected] marks the one the user wears.
 */
data class BadgeModel(
    val badgeId: Long,
    val colorImageUrl: String?,
    val grayImageUrl: String?,
    val isUnlocked: Boolean,
    val isSelected: Boolean = false,
)
