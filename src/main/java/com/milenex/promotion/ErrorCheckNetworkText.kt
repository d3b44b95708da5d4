/*
 * Shows the design system's network error message as centered 14sp text across the full width,
 * with no parameters, so every caller gets the same text and styling.
 */
package com.milenex.promotion

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.milenex.designsystem.R

@Composable
fun ErrorCheckNetworkText() {
    Text(
        stringResource(R.string.error_check_network),
        modifier = Modifier.fillMaxWidth(),
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    )
}
