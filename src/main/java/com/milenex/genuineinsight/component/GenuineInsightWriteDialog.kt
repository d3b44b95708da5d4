/*
 * Wraps the shared community write dialog, fixing its board to FAKE_CASES and passing dismissal
 * and the chosen type back to the caller.
 */
package com.milenex.genuineinsight.component

import androidx.compose.runtime.Composable
import com.milenex.communitywrite.component.GenuineCommunityWriteDialog
import com.milenex.data.CommunityType

/**
 * The insight board's write menu: its one row is the fake-case report. [onAction] closes it,
 * [onComplete] receives the chosen board.
 */
@Composable
fun GenuineInsightWriteDialog(
    onAction: () -> Unit,
    onComplete: (CommunityType) -> Unit,
) {
    // Only the board type is fixed here; everything else comes from the caller.
    GenuineCommunityWriteDialog(
        onDismiss = onAction,
        communityType = CommunityType.FAKE_CASES,
        onClickWriteType = onComplete,
    )
}
