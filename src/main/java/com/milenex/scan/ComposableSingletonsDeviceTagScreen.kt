/*
 * Holds one shared composable that shows the localized delete message, centered across the full
 * width at 14 sp.
 */
package com.milenex.scan

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.milenex.designsystem.R

/**
 * As an object field, the lambda is created once and reused on every composition.
 */
internal object DeviceTagScreenLambdas {
    val deleteMessage: @Composable () -> Unit = { Text(text = stringResource(id = R.string.device_tag_text_delete), modifier = Modifier.fillMaxWidth(), fontSize = 14.sp, textAlign = TextAlign.Center) }
}
