/*
 * Holds a composable lambda that renders UserTopRankSection with contributeRank set to null.
 */
package com.milenex.mypage.component

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
object `ComposableSingletons$UserTopRankSectionKt` {
  internal val lambda_1: @Composable () -> Unit = {
    UserTopRankSection(contributeRank = null)
  }
}
