/*
 * Holds the content lambda for an error-report button row, which shows one bold, white, 16 sp
 * label read from a design-system string resource.
 */
package com.milenex.historydetail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.milenex.designsystem.R

/**
 * It is typed as a RowScope extension so it fits a button's row content slot.
 */
@JvmField
internal val errorReportButtonContent: @Composable RowScope.() -> Unit =
    { Text(
        text = stringResource(id = R.string.webview_text_bottom_error_report),
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
    ) }
