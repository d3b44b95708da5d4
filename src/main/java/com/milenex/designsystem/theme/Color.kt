/*
 * Declares the design system's fixed colours as top-level ARGB constants, all fully opaque. Some
 * names reuse another constant, so ht_color_blue always equals hiddenTagMainBlue.
 */
package com.milenex.designsystem.theme

import androidx.compose.ui.graphics.Color

// Main text and brand colours
val hiddenTagMainBlack = Color(0xFF1A1A1A)
val hiddenTagMainBlue = Color(0xFF2962FF)
val hiddenTagLightBlue = Color(0xFFE3ECFF)
val hiddenTagPromotionParticipateBlue = Color(0xFF1E3FA8)
val hiddenTagWhite = Color(0xFFFFFFFF)

// Greys, numbered from light to dark. The plain one is a mid grey for secondary text.
val hiddenTagGray = Color(0xFF8C8C8C)
val hiddenTagGray_2 = Color(0xFFD6D6D6)
val hiddenTagGray_3 = Color(0xFFBDBDBD)
val hiddenTagGray_6 = Color(0xFF6B6B6B)
val hiddenTagGray_7 = Color(0xFF4D4D4D)

val HTGreen = Color(0xFF2E7D32)

val GreyscaleDark = Color(0xFF333333)
val GreyscaleLightLightSmoke = Color(0xFFF4F4F4)

// Button and text field colours: blue for an enabled button, light greys for disabled states
val ht_color_blue = hiddenTagMainBlue
/**
 * gray1 is lighter than gray2, and both are lighter than hiddenTagGray_2.
 */
val ht_color_gray1 = Color(0xFFEEEEEE)
val ht_color_gray2 = Color(0xFFE0E0E0)
