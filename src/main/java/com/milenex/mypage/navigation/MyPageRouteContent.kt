/*
 * Shows the my-page screen as a navigation destination and links each of its actions to one of two
 * targets. Some actions use callbacks passed in by the caller, and others navigate on the nested
 * myPageNavController. Each time the content enters composition, it makes the bottom bar and scan
 * button visible. It then builds remembered lambdas for the in-page destinations and passes them,
 * together with the caller's callbacks, to MyPageRoute.
 */
package com.milenex.mypage.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.ChatListType
import com.milenex.data.LoginType
import com.milenex.login.LoginViewModel
import com.milenex.mypage.MyPageRoute

/**
 * Every dependency comes in through the constructor and is fixed for the life of the object, so
 * repeated invocations reuse the same callbacks and controller.
 */
class MyPageRouteContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val hasBottomBar: Boolean,
    private val hasBackPressed: Boolean,
    private val loginViewModel: LoginViewModel,
    private val padding: PaddingValues,
    private val myPageNavController: NavHostController,
    private val onBackPressed: () -> Unit,
    private val moveToNotificationList: () -> Unit,
    private val moveToLogin: () -> Unit,
    private val moveToSignUp: (LoginType, String) -> Unit,
    private val moveToCustomerCenter: () -> Unit,
    private val moveToFakeReport: () -> Unit,
    private val moveToNotice: () -> Unit,
    private val moveToSetting: () -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Because the key is Unit, the bar and scan button are reset once per entry into
        // composition rather than on every recomposition.
        LaunchedEffect(Unit) {
            bottomBarVM.setBottomBarVisibility(true)
            bottomBarVM.setHideScanFloatingButton(false)
        }
        // The back button shows when there is no bottom bar or when back was requested. For
        // example, hasBottomBar = true and hasBackPressed = false gives false.
        val isBackVisible = !hasBottomBar || hasBackPressed

        // Remembering each lambda per controller gives MyPageRoute the same instance across
        // recompositions. A new instance is made only if a different controller is passed.
        val onUpdateUserInfo = remember(myPageNavController) {
            { myPageNavController.navigateToUpdateUserInfo() }
        }
        val onEditBadge = remember(myPageNavController) {
            { myPageNavController.navigateToEditBadge() }
        }
        val onMyProduct = remember(myPageNavController) {
            { myPageNavController.navigateToMyProduct() }
        }
        val onMyLabels = remember(myPageNavController) {
            { myPageNavController.navigateToMyLabels() }
        }
        val onBookMark = remember(myPageNavController) {
            { myPageNavController.navigateToBookMark() }
        }
        // The typed variants pass the chosen activity, trade or chat list type straight to the
        // matching navigate call.
        val onCommunityActivityRecord = remember(myPageNavController) {
            { communityActivityType: CommunityActivityType -> myPageNavController.navigateToCommunityActivityRecord(communityActivityType) }
        }
        val onMyTradeRecord = remember(myPageNavController) {
            { myTradeType: MyTradeType -> myPageNavController.navigateToMyTradeRecord(myTradeType) }
        }
        val onChatList = remember(myPageNavController) {
            { chatListType: ChatListType -> myPageNavController.navigateToChatList(chatListType) }
        }
        val onMyActivityRecord = remember(myPageNavController) {
            { myActivityType: MyActivityType -> myPageNavController.navigateToMyActivityRecord(myActivityType) }
        }
        val onBlockUserList = remember(myPageNavController) {
            { myPageNavController.navigateToBlockUserList() }
        }
        // The notification list callback is passed twice, as onClickNotificationList and
        // moveToNotification, so both lead to the same place. The labels action is passed under
        // the name moveToScanActivity.
        MyPageRoute(
            loginViewModel = loginViewModel,
            padding = padding,
            moveToUpdateUserInfo = onUpdateUserInfo,
            moveToBadge = onEditBadge,
            moveToMyProduct = onMyProduct,
            moveToScanActivity = onMyLabels,
            moveToBookMark = onBookMark,
            moveToCommunityActivityRecord = onCommunityActivityRecord,
            moveToMyTradeRecord = onMyTradeRecord,
            moveToChatList = onChatList,
            moveToMyActivityRecord = onMyActivityRecord,
            moveToBlockUserList = onBlockUserList,
            onBackPressed = onBackPressed,
            hasBackPressed = isBackVisible,
            onClickNotificationList = moveToNotificationList,
            moveToLogin = moveToLogin,
            moveToSignUp = moveToSignUp,
            moveToCustomerCenter = moveToCustomerCenter,
            moveToFakeReport = moveToFakeReport,
            moveToNotice = moveToNotice,
            moveToNotification = moveToNotificationList,
            moveToSetting = moveToSetting,
        )
    }
}
