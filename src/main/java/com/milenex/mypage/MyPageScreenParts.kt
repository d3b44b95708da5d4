/*
 * Small building blocks of the my-page screen. The card content passes its seven click callbacks
 * unchanged into the feature grid under the grid's own parameter names. The two dialog functions
 * supply fixed confirmation texts, and the top-bar actions draw two white 24dp icons, each
 * followed by a 16dp gap. showErrorSnackbar turns a string resource id into a snackbar message.
 * showSnackbar suspends until that snackbar is dismissed, so the returned lambda must run in a
 * coroutine, and messages sent in the meantime wait their turn.
 */
package com.milenex.mypage

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.milenex.data.ChatListType
import com.milenex.designsystem.R
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.mypage.navigation.MyActivityType
import com.milenex.mypage.navigation.MyTradeType

/** The my-page feature grid (MyPageFeatureGrid) inside the page's card. */
@Composable
fun MyPageCardContent(
    onClickDetailActivityHistory: (MyActivityType) -> Unit,
    onClickDetailTradeHistory: (MyTradeType) -> Unit,
    onClickMyProduct: () -> Unit,
    onClickLocationScanResult: () -> Unit,
    onClickChat: (ChatListType) -> Unit,
    onClickBookMark: () -> Unit,
    onClickBlockUserList: () -> Unit,
) {
    // MyPageFeatureGrid yields a function, and the trailing () invokes it in this composition. The
    // callbacks map one to one, e.g. onClickChat becomes moveToChatList and
    // onClickLocationScanResult becomes moveToScanActivity.
    MyPageFeatureGrid(
        moveToMyActivityRecord = onClickDetailActivityHistory,
        moveToMyTradeRecord = onClickDetailTradeHistory,
        moveToMyProduct = onClickMyProduct,
        moveToScanActivity = onClickLocationScanResult,
        moveToChatList = onClickChat,
        onClickBookMark = onClickBookMark,
        moveToBlockUserList = onClickBlockUserList,
    )()
}

/** The logout confirmation text. */
@Composable
fun MyPageLogoutDialogContent() = ComposableSingletonsMyPageScreenKt.logoutDialogText()

/** The delete-account confirmation text. */
@Composable
fun MyPageDeleteDialogContent() = ComposableSingletonsMyPageScreenKt.deleteAccountDialogText()

/** The top bar's notification and settings icons, white on the black bar. */
@Composable
fun MyPageTopBarActions(
    moveToNotification: () -> Unit,
    moveToSetting: () -> Unit,
) {
    Icon(
        painter = painterResource(id = R.drawable.ic_notification),
        contentDescription = null,
        modifier = Modifier
            .size(24.dp)
            .noInteractionClickable { moveToNotification() },
        tint = Color.White,
    )
    // Puts 16dp between the notification and settings icons.
    Spacer(modifier = Modifier.width(16.dp))
    Icon(
        painter = painterResource(id = R.drawable.ic_settings),
        contentDescription = stringResource(id = R.string.whole_desc_setting_icon),
        modifier = Modifier
            .size(24.dp)
            .noInteractionClickable { moveToSetting() },
        tint = Color.White,
    )
    // This last spacer leaves 16dp after the settings icon too; spacer widths only take effect
    // when the caller places these actions in a row.
    Spacer(modifier = Modifier.width(16.dp))
}

/** Shows each error string resource the view model emits in the page's snackbar. */
fun showErrorSnackbar(snackBarHostState: SnackbarHostState, context: Context): suspend (Int) -> Unit = { message ->
    snackBarHostState.showSnackbar(context.getString(message))
}
