package com.milenex.communitywrite.model

import androidx.annotation.StringRes

/**
 * One product category of the write form: [key] is the number sent with the post, [category] its
 * label.
 */
data class RadioButtonData(
    val key: Int,
    @StringRes val category: Int,
    val isSelected: Boolean = false,
)
