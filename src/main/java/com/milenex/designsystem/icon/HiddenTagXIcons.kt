/*
 * Maps the IcBack name to the round_keyboard_arrow_left_24 drawable resource id.
 */
package com.milenex.designsystem.icon

import androidx.annotation.DrawableRes
import com.milenex.designsystem.R

/** Drawable ids of the design system's icons, for painterResource. */
object HiddenTagXIcons {
    @DrawableRes
    val IcBack: Int = R.drawable.round_keyboard_arrow_left_24
}
