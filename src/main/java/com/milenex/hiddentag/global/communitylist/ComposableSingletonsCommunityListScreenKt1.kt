/*
 * Draws the content of one row: a single 24dp post icon, tinted white, whose content description
 * comes from a design-system string resource. ComposableSingletonsCommunityListScreenKt wraps this
 * object under key -8090262, so one instance serves every composition. Each call to invoke either
 * skips the whole group or draws the image between a matching trace start and trace end.
 */
package com.milenex.hiddentag.global.communitylist

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsCommunityListScreenKt1 : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
        // Skips only when bit 0x10 is set, bit 0x01 is clear and the composer reports skipping.
        // For example, changed = 0x10 can skip, while changed = 0x11 fails the test and draws.
        if ((changed and 0x11) == 16) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -8090262,
                changed,
                -1,
                "com.milenex.hiddentag.global.communitylist.ComposableSingletons$CommunityListScreenKt.lambda$-8090262.<anonymous> (CommunityListScreen.kt:365)",
            )
        }
        Image(
            imageVector = ImageVector.vectorResource(
                com.milenex.designsystem.R.drawable.ic_post,
            ),
            contentDescription = stringResource(com.milenex.designsystem.R.string.community_write_desc_dialog_icon),
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(Color.White),
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
