/*
 * Draws a fixed-width white card in one of three states: sending, succeeded or failed. It also
 * runs a one-shot timeout that reports failure to the caller. The caller owns every flag; this
 * composable only reads them and reports changes through onContinueTimer and onChangeFailedState.
 * The card therefore switches only after the caller feeds the new values back in.
 */
package com.milenex.smarthologram.scan.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicButton
import com.milenex.designsystem.component.HTBasicText
import kotlinx.coroutines.delay

/** How long the scan may take to reach the Naver collection before it counts as failed. */
private const val NAVER_COLLECTION_TIMEOUT_MS = 15_000L

/**
 * The Naver-collection card over the scan result: a progress while the scan is being sent
 * ([isContinueTimer]), then the redirect offered on success ([isActive], [onClick]) or the failure
 * with the collection's own page ([isFailed], [onClickChanneling]). A send still running after the
 * timeout stops the timer and counts as failed.
 */
@Composable
fun NaverProgressDialog(
    modifier: Modifier = Modifier,
    isActive: Boolean,
    isFailed: Boolean,
    isContinueTimer: Boolean,
    isComplete: Boolean,
    onClick: () -> Unit,
    onClickChanneling: () -> Unit,
    onContinueTimer: (Boolean) -> Unit,
    onChangeFailedState: (Boolean) -> Unit,
) {
    // The effect is keyed on isContinueTimer, so it restarts whenever that flag changes. Turning
    // it false cancels a pending delay before it fires, and turning it true again starts a fresh
    // 15-second wait. Leaving composition also cancels it.
    LaunchedEffect(isContinueTimer) {
        if (isContinueTimer) {
            delay(NAVER_COLLECTION_TIMEOUT_MS)
            // No suspension point lies between the two callbacks, so once the delay runs out both
            // run together, timer off first and then failure on. If the caller ignores them, the
            // card stays as it is.
            onContinueTimer(false)
            onChangeFailedState(true)
        }
    }

    // The width is fixed at 240 dp; the height follows whichever branch is shown.
    Card(
        modifier = modifier.width(240.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Failure wins over every other flag: with isFailed true, the failure text and
            // channeling button show even when isComplete and isActive are also true. Success
            // needs both isComplete and isActive; any other mix, such as complete but not active,
            // keeps the spinner.
            when {
                isFailed -> {
                    HTBasicText(text = stringResource(R.string.common_text_dialog_naver_landing_fail_title), fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(8.dp))
                    HTBasicText(text = stringResource(R.string.common_text_dialog_naver_landing_fail_content), fontSize = 13.sp)
                    Spacer(Modifier.height(12.dp))
                    HTBasicButton(text = stringResource(R.string.common_text_dialog_naver_landing_btn_fail), onClick = onClickChanneling)
                }
                isComplete && isActive -> {
                    HTBasicText(text = stringResource(R.string.common_text_dialog_naver_landing_success_title), fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(8.dp))
                    HTBasicText(text = stringResource(R.string.common_text_dialog_naver_landing_success_content), fontSize = 13.sp)
                    Spacer(Modifier.height(12.dp))
                    HTBasicButton(text = stringResource(R.string.common_text_dialog_naver_landing_btn), onClick = onClick)
                }
                else -> {
                    HTBasicText(text = stringResource(R.string.common_text_dialog_naver_landing_title), fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.height(8.dp))
                    HTBasicText(text = stringResource(R.string.common_text_dialog_naver_landing_content), fontSize = 13.sp)
                    Spacer(Modifier.height(12.dp))
                    // This branch has no button, so the user can only wait for the caller's flags
                    // or the timeout.
                    CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
                }
            }
        }
    }
}
