/*
 * Builds the app's single Material 3 colour scheme from the design-system colours and wraps
 * content in MaterialTheme with it and HTTypography. HiddenTagAndroidTheme is just a second way in
 * to the same theme.
 */
package com.milenex.designsystem.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Roles not given here, such as tertiary or the container colours other than secondaryContainer,
 * keep lightColorScheme's defaults.
 */
private val HTColorScheme = lightColorScheme(
    primary = hiddenTagMainBlack,
    onPrimary = hiddenTagWhite,
    secondary = hiddenTagMainBlue,
    onSecondary = hiddenTagWhite,
    secondaryContainer = hiddenTagLightBlue,
    background = hiddenTagWhite,
    onBackground = hiddenTagMainBlack,
    surface = hiddenTagWhite,
    onSurface = hiddenTagMainBlack,
    surfaceVariant = GreyscaleLightLightSmoke,
    outline = hiddenTagGray_3,
    error = Color(0xFFD32F2F),
)

/** The app's light Material 3 theme with the Pretendard typography. */
@Composable
fun HiddenTagXTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = HTColorScheme,
        typography = HTTypography,
        content = content,
    )
}

/** Same theme under the name the home screens use. */
@Composable
fun HiddenTagAndroidTheme(content: @Composable () -> Unit) {
    HiddenTagXTheme(content = content)
}
