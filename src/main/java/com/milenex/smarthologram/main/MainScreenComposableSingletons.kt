/*
 * Holds the main screen's composable lambdas as values of one object: a scan-tab icon and the
 * bodies of two login dialogs. Callers get the same lambda instance each time and can pass it as
 * slot content. Each lambda reads its text and image from design-system resources, so the wording
 * lives in string resources and not here.
 */
package com.milenex.smarthologram.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicText

object MainScreenComposableSingletons {
    // Scan button icon of the bottom tab
    internal val scanTabIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_bottom_tab_scan),
            contentDescription = stringResource(id = R.string.bottom_tab_desc_scan),
            modifier = Modifier.size(size = 64.dp),
        )
    }

    /**
     * Body for the SNS login dialog: a single full-width line of 14sp text, centered.
     */
    internal val snsLoginDialogText: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.login_text_sns_dialog),
            modifier = Modifier.fillMaxWidth(),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
    }

    /**
     * Emits two HTBasicText calls: a 16sp semibold title, then 12sp body text, both centered at
     * full width. This lambda adds no Column of its own, so whether the two stack vertically
     * depends on the layout the caller places it in.
     */
    internal val naverLoginDialogContent: @Composable () -> Unit = {
        HTBasicText(
            text = stringResource(id = R.string.common_text_dialog_naver_login_title),
            modifier = Modifier.fillMaxWidth(),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
        HTBasicText(
            text = stringResource(id = R.string.common_text_dialog_naver_login),
            modifier = Modifier.fillMaxWidth(),
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
        )
    }
}
