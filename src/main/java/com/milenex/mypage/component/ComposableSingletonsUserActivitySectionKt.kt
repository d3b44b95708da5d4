package com.milenex.mypage.component

import androidx.compose.runtime.Composable
import com.milenex.data.FullUserInfoEntity

@Suppress("ktlint:standard:function-naming")
object `ComposableSingletons$UserActivitySectionKt` {
  /**
   * Renders UserActivitySection with all ten FullUserInfoEntity fields null; activity clicks do
   * nothing.
   */
  internal val lambda_1: @Composable () -> Unit = {
    UserActivitySection(userInfo =
        FullUserInfoEntity(null, null, null, null, null, null, null, null, null, null), moveToCommunityActivityRecord = {})
  }
}
