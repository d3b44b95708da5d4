/*
 * Defines the Pretendard family and the text styles built on it. One base style fixes the family
 * and colour, and every Material role and named style is a copy of it with its own size, line
 * height and weight.
 */
package com.milenex.designsystem.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.milenex.designsystem.R

/**
 * Pretendard in three weights. Bolder weights than SemiBold are synthesized from the semi-bold
 * file.
 */
val Pretendard = FontFamily(
    Font(R.font.pretendard_regular, FontWeight.Normal),
    Font(R.font.pretendard_medium, FontWeight.Medium),
    Font(R.font.pretendard_semi_bold, FontWeight.SemiBold),
)

/**
 * Every style below copies this one, so changing the family or colour here changes them all.
 */
private val base = TextStyle(fontFamily = Pretendard, color = hiddenTagMainBlack)

/**
 * Roles not listed here, such as the display and headline styles, keep Material's defaults and so
 * do not use Pretendard.
 */
val HTTypography = Typography(
    titleLarge = base.copy(fontSize = 22.sp, lineHeight = 28.sp, fontWeight = FontWeight.SemiBold),
    titleMedium = base.copy(fontSize = 16.sp, lineHeight = 24.sp, fontWeight = FontWeight.SemiBold),
    titleSmall = base.copy(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Medium),
    bodyLarge = base.copy(fontSize = 16.sp, lineHeight = 24.sp, fontWeight = FontWeight.Normal),
    bodyMedium = base.copy(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Normal),
    bodySmall = base.copy(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.Normal),
    labelLarge = base.copy(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Medium),
    labelMedium = base.copy(fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight.Medium),
    labelSmall = base.copy(fontSize = 11.sp, lineHeight = 16.sp, fontWeight = FontWeight.Medium),
)

/** Named text styles: role, size in sp, then weight (b = bold). */
object HTTextStyles {
    // Same size and line height as labelLarge, but Bold instead of Medium.
    val button_14_b = base.copy(fontSize = 14.sp, lineHeight = 20.sp, fontWeight = FontWeight.Bold)
}

/**
 * Only the weight is set here. Size and line height stay unspecified in this style.
 */
val extraBoldStyle = base.copy(fontWeight = FontWeight.ExtraBold)
