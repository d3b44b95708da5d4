package com.milenex.mypage.component

import androidx.compose.runtime.Composable
import com.milenex.data.FullUserInfoEntity
import com.milenex.data.UserInfoEntity

@Suppress("ktlint:standard:function-naming")
object `ComposableSingletons$UserInfoSectionKt` {
  /**
   * Renders UserInfoSection with only three UserInfoEntity text fields set, every other field
   * null, and both click callbacks doing nothing.
   */
  internal val lambda_1: @Composable () -> Unit = {
    UserInfoSection(onClickSetting = {}, fullUserInfoEntity = FullUserInfoEntity(UserInfoEntity(null, null, null, null,
        null, null, null, "nickname", null, "여성", "KR", null, null, null, null, null, null, null, null, null, null,
        null, null, null), null, null, null, null, null, null, null, null, null), onClickProfile = {})
  }
}
