package com.milenex.hiddentag.global.communitylist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Static singletons for use in @Composable code.
 */
object ComposableSingletonsCommunityListScreenKt {
    /**
     * Lambda 1 for RowScope.() -> Unit
     */
    internal val lambda8090262: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            key = -8090262,
            tracked = false,
            block = ComposableSingletonsCommunityListScreenKt1,
        ) as Function3<RowScope, Composer, Int, Unit>
}
