/*
 * Keeps composable lambdas as fields of one object, so each is built once when the object first
 * loads and is then reused rather than rebuilt. Two of them supply the centered 14sp body text for
 * the logout and delete-account confirmation dialogs, and the third renders MyPageScreen with
 * fixed mock data.
 */
package com.milenex.mypage

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicText

internal object ComposableSingletonsMyPageScreenKt {
  /**
   * The text is looked up from resources during composition, and fillMaxWidth makes the center
   * alignment span the full width of the container.
   */
  val logoutDialogText: @Composable () -> Unit = {
    HTBasicText(
      value = stringResource(R.string.common_text_dialog_logout),
      modifier = Modifier.fillMaxWidth(),
      textAlign = TextAlign.Center,
      fontSize = 14.sp,
    )
  }

  /**
   * Without a width modifier, centering applies only within the text's own measured width, so
   * lines are centered relative to each other rather than to the dialog.
   */
  val deleteAccountDialogText: @Composable () -> Unit = {
    Text(
      text = stringResource(R.string.common_text_dialog_delete_account),
      textAlign = TextAlign.Center,
      fontSize = 14.sp,
    )
  }

  // Preview content: mock user data with no-op callbacks.
  val myPageScreenPreview: @Composable () -> Unit = {
    MyPageScreen(
      entity = userInfoMock,
      snackBarHostState = SnackbarHostState(),
      onClickLogout = {},
      onClickUpdateUserInfo = {},
      onClickDeleteAccount = {},
      onClickBadge = {},
      onClickBookMark = {},
      moveToMyProduct = {},
      moveToScanActivity = {},
      moveToCommunityActivityRecord = {},
      moveToMyTradeRecord = {},
      moveToChatList = {},
      moveToMyActivityRecord = {},
      moveToBlockUserList = {},
      moveToNotification = {},
      moveToCustomerCenter = {},
      moveToFakeReport = {},
      moveToNotice = {},
      onBackPressed = {},
      onClickLogin = {},
      onClickSignUp = {},
      moveToSetting = {},
    )
  }
}
