package com.milenex.mypage.component

import androidx.compose.runtime.Composable
import com.milenex.data.FullUserInfoEntity
import com.milenex.data.UserInfoEntity

@Suppress("ktlint:standard:function-naming")
object `ComposableSingletons$UserInfoSectionKt` {
  /**
   * Renders UserInfoSection with only three UserInfoEntity text fields set, every other field
   * null, and every click callback doing nothing.
   */
  internal val lambda_1: @Composable () -> Unit = {
    UserInfoSection(moveToUpdateUserInfo = {}, userInfo = FullUserInfoEntity(UserInfoEntity(null, null, null, null,
        null, null, null, "nickname", null, "여성", "KR", null, null, null, null, null, null, null, null, null, null,
        null, null, null), null, null, null, null, null, null, null, null, null), onClickLogout = {},
        moveToCommunityActivityRecord = {})
  }
}
