/*
 * Keeps composable content in fields of a single object, so each lambda is built once and shared
 * by every caller. Three render localized text with fixed sizes, and one draws the detail screen
 * in its loading state.
 */
package com.milenex.scan

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicText

internal object DeviceTagDetailScreenLambdas {
    /**
     * The ColumnScope receiver means this label can only be placed in a column-scoped slot, and
     * the 10 by 5 dp padding sets its inner spacing.
     */
    val reportFakeLabel: @Composable ColumnScope.() -> Unit = { Text(text = stringResource(id = R.string.device_tag_detail_text_report_fake), modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp), color = Color.White, fontSize = 12.sp) }

    val naverLandingButtonLabel: @Composable RowScope.() -> Unit = { HTBasicText(stringResource(id = R.string.common_text_dialog_naver_landing_btn), color = Color.White) }

    val naverNotFoundMessage: @Composable () -> Unit = { Text(text = stringResource(id = R.string.common_text_dialog_naver_not_find), modifier = Modifier.fillMaxWidth(), fontSize = 14.sp, textAlign = TextAlign.Center) }

    /**
     * Zero padding and empty callbacks let the screen render with no host scaffold or navigation.
     */
    val loadingPreview: @Composable () -> Unit = { DeviceTagDetailScreen(uiState = DeviceTagDetailUiState.Loading, padding = PaddingValues(0.dp), onBackPressed = {}, moveToFakeReport = {}) }
}
