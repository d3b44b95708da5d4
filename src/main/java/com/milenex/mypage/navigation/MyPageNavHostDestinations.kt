/*
 * Adapts each my-page destination to a NavHost entry. Each wrapper builds a destination object
 * from graph-level dependencies and immediately invokes it with the current AnimatedContentScope
 * and destinationEntry(). No remember is used, so a new destination object is made each time a
 * wrapper's body runs; it must therefore hold no state of its own between recompositions. The
 * wrappers differ only in which dependencies they hand over, and exits from the graph, such as
 * login or fake reports, arrive as lambdas from the caller.
 */
package com.milenex.mypage.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.LoginType
import com.milenex.login.LoginViewModel
import com.milenex.smarthologram.main.navigation.destinationEntry

/*
 * The destinations of MyPageNavHost, each the content class of its route applied to the entry
 * being composed; pageController is the my-page graph's own controller.
 */

/**
 * The my-page main page. The two flags come from the main graph: the tab passes
 * (isDarkTheme = false, isPlatformDarkTheme = true), my page opened from another screen passes
 * (true, false); they are the page's hasBackPressed and hasBottomBar, so only the second shows a
 * back button.
 */
@Composable
internal fun AnimatedContentScope.MyPageMainScreen(
    bottomBarVM: BottomBarVisibityViewModel,
    paddingValues: PaddingValues,
    isDarkTheme: Boolean,
    isPlatformDarkTheme: Boolean,
    pageController: NavHostController,
    onMoveToCustomerCenter: () -> Unit,
    onMoveToFakeReport: () -> Unit,
    onMoveToNoticeList: () -> Unit,
    onMoveToNotificationList: () -> Unit,
    onMoveToLogin: () -> Unit,
    onMoveToSignUp: (LoginType, String) -> Unit,
    onMoveToSetting: () -> Unit,
    onBackPressed: () -> Unit,
    loginViewModel: LoginViewModel,
) = MyPageRouteContent(
    bottomBarVM = bottomBarVM,
    hasBottomBar = isPlatformDarkTheme,
    hasBackPressed = isDarkTheme,
    loginViewModel = loginViewModel,
    padding = paddingValues,
    myPageNavController = pageController,
    onBackPressed = onBackPressed,
    moveToNotificationList = onMoveToNotificationList,
    moveToLogin = onMoveToLogin,
    moveToSignUp = onMoveToSignUp,
    moveToCustomerCenter = onMoveToCustomerCenter,
    moveToFakeReport = onMoveToFakeReport,
    moveToNotice = onMoveToNoticeList,
    moveToSetting = onMoveToSetting,
)(this, destinationEntry())

/**
 * Arguments are passed by position, so their order must match UpdateUserInfoDestination's
 * constructor: bar view model, padding, controller.
 */
@Composable
internal fun AnimatedContentScope.MyPageUpdateUserInfoScreen(
    bottomBarVM: BottomBarVisibityViewModel,
    paddingValues: PaddingValues,
    pageController: NavHostController,
) = UpdateUserInfoDestination(bottomBarVM, paddingValues, pageController)(this, destinationEntry())

/**
 * Unlike most wrappers, the badge editor gets no bottom-bar view model, only padding and the
 * controller.
 */
@Composable
internal fun AnimatedContentScope.MyPageEditBadgeScreen(
    paddingValues: PaddingValues,
    pageController: NavHostController,
) = BadgeDestination(paddingValues, pageController)(this, destinationEntry())

/**
 * My products takes the same three dependencies as the user-info screen, in the same order.
 */
@Composable
internal fun AnimatedContentScope.MyProductScreen(
    bottomBarVM: BottomBarVisibityViewModel,
    paddingValues: PaddingValues,
    pageController: NavHostController,
) = MyProductDestination(bottomBarVM, paddingValues, pageController)(this, destinationEntry())

/**
 * The labels screen takes the same bar view model, padding and controller trio.
 */
@Composable
internal fun AnimatedContentScope.MyLabelsScreen(
    bottomBarVM: BottomBarVisibityViewModel,
    paddingValues: PaddingValues,
    pageController: NavHostController,
) = MyLabelsDestination(bottomBarVM, paddingValues, pageController)(this, destinationEntry())

/**
 * Trade history detail is the only destination besides the main page that receives
 * onMoveToFakeReport, passed third, before the controller.
 */
@Composable
internal fun AnimatedContentScope.MyTradeContentDetailScreen(
    bottomBarVM: BottomBarVisibityViewModel,
    paddingValues: PaddingValues,
    onMoveToFakeReport: () -> Unit,
    pageController: NavHostController,
) = HistoryDetailDestination(bottomBarVM, paddingValues, onMoveToFakeReport, pageController)(this, destinationEntry())

/**
 * Calls invoke by name, which is the same operator call the other wrappers make with ().
 */
@Composable
internal fun AnimatedContentScope.CommunityActivityRecordScreen(
    bottomBarVM: BottomBarVisibityViewModel,
    paddingValues: PaddingValues,
    pageController: NavHostController,
) = CommunityActivityRecordDestination(bottomBarVM, paddingValues, pageController).invoke(this, destinationEntry())

/**
 * The trade record list is also invoked by name with this scope and the entry.
 */
@Composable
internal fun AnimatedContentScope.MyPageOrderHistoryScreen(
    bottomBarVM: BottomBarVisibityViewModel,
    paddingValues: PaddingValues,
    pageController: NavHostController,
) = MyTradeRecordDestination(bottomBarVM, paddingValues, pageController).invoke(this, destinationEntry())

/**
 * The activity record list is invoked by name, like the two above.
 */
@Composable
internal fun AnimatedContentScope.MyActivityRecordScreen(
    bottomBarVM: BottomBarVisibityViewModel,
    paddingValues: PaddingValues,
    pageController: NavHostController,
) = MyActivityDestination(bottomBarVM, paddingValues, pageController).invoke(this, destinationEntry())

/**
 * The block list is built by MyUserBlackListRouteContent rather than a Destination class, but with
 * the same three arguments and the same (scope, entry) call.
 */
@Composable
internal fun AnimatedContentScope.MyPageBlockUserListScreen(
    bottomBarVM: BottomBarVisibityViewModel,
    paddingValues: PaddingValues,
    pageController: NavHostController,
) = MyUserBlackListRouteContent(bottomBarVM, paddingValues, pageController)(this, destinationEntry())

/**
 * The chat list receives the bar view model, padding and controller.
 */
@Composable
internal fun AnimatedContentScope.MyPageChatListScreen(
    bottomBarVM: BottomBarVisibityViewModel,
    paddingValues: PaddingValues,
    pageController: NavHostController,
) = ChatListDestination(bottomBarVM, paddingValues, pageController)(this, destinationEntry())

/**
 * Chat detail takes the same dependencies as the chat list.
 */
@Composable
internal fun AnimatedContentScope.ChatDetailRouteScreen(
    bottomBarVM: BottomBarVisibityViewModel,
    paddingValues: PaddingValues,
    pageController: NavHostController,
) = ChatDetailDestination(bottomBarVM, paddingValues, pageController)(this, destinationEntry())

/**
 * Community write, like the badge editor, gets no bottom-bar view model.
 */
@Composable
internal fun AnimatedContentScope.CommunityWriteRouteScreen(
    paddingValues: PaddingValues,
    pageController: NavHostController,
) = CommunityWriteDestination(paddingValues, pageController)(this, destinationEntry())

/**
 * Bookmarks are the only destination besides the main page that gets onMoveToLogin and
 * onMoveToSignUp; the latter takes a LoginType and a String.
 */
@Composable
internal fun AnimatedContentScope.MyPageBookmarkScreen(
    bottomBarVM: BottomBarVisibityViewModel,
    paddingValues: PaddingValues,
    pageController: NavHostController,
    onMoveToLogin: () -> Unit,
    onMoveToSignUp: (LoginType, String) -> Unit,
) = BookMarkDestination(bottomBarVM, paddingValues, pageController, onMoveToLogin, onMoveToSignUp)(this, destinationEntry())
