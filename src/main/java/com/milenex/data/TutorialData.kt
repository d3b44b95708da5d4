package com.milenex.data

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One tutorial page: title and optional subtitle strings and a bitmap drawable.
 */
data class TutorialData(
    @StringRes val title: Int,
    @StringRes val subTitle: Int? = null,
    @DrawableRes val imgRes: Int,
) {
    /** The page image, as the tutorial screen reads it. */
    val image: Int
        get() = imgRes
}
