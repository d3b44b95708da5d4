/*
 * Adapts each HomeNavHost destination into a composable extension on AnimatedContentScope. Every
 * function builds its content object from the callbacks and shared state it receives, then calls
 * it with the current scope and destinationEntry(), so the nav graph only has to pass its
 * dependencies. Arguments are passed by position, often in a different order from the extension's
 * own parameters. moveToMyPage and moveToLogin share a type, so swapping them still compiles. The
 * community list, detail and write entries share one pageNum state.
 */
package com.milenex.home.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavHostController
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.LoginType
import com.milenex.smarthologram.main.navigation.destinationEntry

/*
 * The destinations of HomeNavHost, each the content class of its route applied to the entry being
 * composed.
 */

@Composable
internal fun AnimatedContentScope.mainContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
    moveToSignUp: (LoginType, String) -> Unit,
    moveToLogin: () -> Unit,
    moveToMyPage: () -> Unit,
    moveToScan: () -> Unit,
    moveToWhole: () -> Unit,
    onFinishActivity: () -> Unit,
) = HomeRouteContent(
    bottomBarVM, padding, navController, moveToMyPage, moveToLogin, moveToSignUp, moveToScan, moveToWhole, onFinishActivity,
).invoke(this, destinationEntry())

/**
 * The customer center detail receives only the bottom-bar model, padding and navController.
 */
@Composable
internal fun AnimatedContentScope.customerCenterDetailContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
) = HomeNavCustomerCenterDestination(bottomBarVM, padding, navController)(this, destinationEntry())

/**
 * Passes moveToMyPage, moveToLogin and moveToSignUp in that order, not the parameter order; the
 * first two share a type, so a swap would still compile.
 */
@Composable
internal fun AnimatedContentScope.customerCenterTermsWebViewContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    moveToSignUp: (LoginType, String) -> Unit,
    moveToLogin: () -> Unit,
    moveToMyPage: () -> Unit,
    navController: NavHostController,
) = CustomerCenterTermsDestination(bottomBarVM, padding, moveToMyPage, moveToLogin, moveToSignUp, navController)(this, destinationEntry())

/**
 * Unlike most entries, the report detail receives no padding.
 */
@Composable
internal fun AnimatedContentScope.customerCenterReportDetailContent(
    bottomBarVM: BottomBarVisibityViewModel,
    navController: NavHostController,
) = ReportRouteDestination(bottomBarVM, navController)(this, destinationEntry())

/**
 * Here the order follows the parameters: navController, then moveToLogin, then moveToSignUp.
 */
@Composable
internal fun AnimatedContentScope.hiddenTagServiceDetailContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
) = HiddenTagServiceDetailContent(bottomBarVM, padding, navController, moveToLogin, moveToSignUp)(this, destinationEntry())

/**
 * Same argument order as the terms web view: my page, login, sign-up, then navController.
 */
@Composable
internal fun AnimatedContentScope.eventDetailContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    moveToSignUp: (LoginType, String) -> Unit,
    moveToLogin: () -> Unit,
    moveToMyPage: () -> Unit,
    navController: NavHostController,
) = EventDetailComposable(bottomBarVM, padding, moveToMyPage, moveToLogin, moveToSignUp, navController)(this, destinationEntry())

/**
 * The etc detail gets no account callbacks; only bottomBarVM, padding and navController are passed
 * on.
 */
@Composable
internal fun AnimatedContentScope.etcDetailContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
) = EtcDetailComposable(bottomBarVM, padding, navController)(this, destinationEntry())

/**
 * Only moveToMyPage is forwarded; login and sign-up callbacks are not passed to the magazine
 * content.
 */
@Composable
internal fun AnimatedContentScope.magazineContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    moveToMyPage: () -> Unit,
    navController: NavHostController,
) = MagazineComposable(bottomBarVM, padding, moveToMyPage, navController)(this, destinationEntry())

/**
 * My activities gets the minimal set: bottom-bar model, padding and navigation.
 */
@Composable
internal fun AnimatedContentScope.myActivitiesContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
) = MyActivityComposable(bottomBarVM, padding, navController)(this, destinationEntry())

/**
 * The promotion list is built from the same three dependencies.
 */
@Composable
internal fun AnimatedContentScope.promotionListContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
) = PromotionRouteContent(bottomBarVM, padding, navController)(this, destinationEntry())

/**
 * Login comes before sign-up here, following the parameter order, and navController is last.
 */
@Composable
internal fun AnimatedContentScope.promotionDetailContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    navController: NavHostController,
) = PromotionParticipateContent(bottomBarVM, padding, moveToLogin, moveToSignUp, navController)(this, destinationEntry())

/** [pageNum] is the write counter that the community list, detail and write screens share. */
@Composable
internal fun AnimatedContentScope.communityListContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
    moveToSignUp: (LoginType, String) -> Unit,
    moveToLogin: () -> Unit,
    moveToMyPage: () -> Unit,
    pageNum: MutableIntState,
) = CommunityListContent(bottomBarVM, padding, navController, moveToMyPage, moveToLogin, moveToSignUp, pageNum)(this, destinationEntry())

/**
 * Must receive the very MutableIntState given to the list and write entries for the shared counter
 * to stay in step; it takes no bottom-bar model.
 */
@Composable
internal fun AnimatedContentScope.communityDetailContent(
    padding: PaddingValues,
    navController: NavHostController,
    moveToSignUp: (LoginType, String) -> Unit,
    moveToLogin: () -> Unit,
    moveToMyPage: () -> Unit,
    pageNum: MutableIntState,
) = HomeNavHostCommunityDetailEntry(padding, navController, moveToMyPage, moveToLogin, moveToSignUp, pageNum)(this, destinationEntry())

/**
 * The ranking list gets the callbacks reordered to my page, login, sign-up, with navController
 * last.
 */
@Composable
internal fun AnimatedContentScope.rankingListContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    moveToSignUp: (LoginType, String) -> Unit,
    moveToLogin: () -> Unit,
    moveToMyPage: () -> Unit,
    navController: NavHostController,
) = HomeNavHostRankingListEntry(bottomBarVM, padding, moveToMyPage, moveToLogin, moveToSignUp, navController)(this, destinationEntry())

/**
 * Same shape and argument order as the ranking list entry.
 */
@Composable
internal fun AnimatedContentScope.commonWebViewContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    moveToSignUp: (LoginType, String) -> Unit,
    moveToLogin: () -> Unit,
    moveToMyPage: () -> Unit,
    navController: NavHostController,
) = CommonWebViewDestination(bottomBarVM, padding, moveToMyPage, moveToLogin, moveToSignUp, navController)(this, destinationEntry())

/**
 * The write entry holds the same pageNum counter that the list and detail read.
 */
@Composable
internal fun AnimatedContentScope.communityWriteContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
    pageNum: MutableIntState,
) = CommunityWriteDestination(bottomBarVM, padding, navController, pageNum)(this, destinationEntry())

/**
 * Chat detail and chat list take the same three dependencies.
 */
@Composable
internal fun AnimatedContentScope.chatDetailContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
) = ChatDetailDestination(bottomBarVM, padding, navController)(this, destinationEntry())

/**
 * Takes the bottom-bar model that HomeNavChatListEffect below also acts on.
 */
@Composable
internal fun AnimatedContentScope.chatListContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
) = HomeNavChatListDestination(bottomBarVM, padding, navController)(this, destinationEntry())

/**
 * Fake report and settings get no bottom-bar model, only padding and navController.
 */
@Composable
internal fun AnimatedContentScope.fakeReportContent(
    padding: PaddingValues,
    navController: NavHostController,
) = HomeNavFakeReportDestination(padding, navController)(this, destinationEntry())

@Composable
internal fun AnimatedContentScope.settingsContent(
    padding: PaddingValues,
    navController: NavHostController,
) = HomeNavSettingsDestination(padding, navController)(this, destinationEntry())

/**
 * Here the content object is put in scope with with, and its invoke receives every argument plus
 * the entry directly instead of through a constructor.
 */
@Composable
internal fun AnimatedContentScope.notificationListContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
    moveToLogin: () -> Unit,
) = with(HomeNavHostNotificationListContent()) { invoke(bottomBarVM, padding, navController, moveToLogin, destinationEntry()) }

/**
 * Same pattern as the notification list: a content object with no arguments, and everything passed
 * to invoke.
 */
@Composable
internal fun AnimatedContentScope.notificationDetailContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
) = with(HomeNavHostNotificationDetailContent()) { invoke(bottomBarVM, padding, navController, destinationEntry()) }

/**
 * Also invoked through with; moveToLogin comes before navController, matching this function's
 * parameters.
 */
@Composable
internal fun AnimatedContentScope.promotionParticipateContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    moveToLogin: () -> Unit,
    navController: NavHostController,
) = with(HomeNavHostPromotionParticipateContent()) { invoke(bottomBarVM, padding, moveToLogin, navController, destinationEntry()) }

/**
 * Back to the constructor form: three dependencies, then the scope and entry.
 */
@Composable
internal fun AnimatedContentScope.promotionLandingContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
) = PromotionLandingDestination(bottomBarVM, padding, navController)(this, destinationEntry())

/**
 * The link-url route is drawn by LuxuryGenuineShopDestination, with login before sign-up.
 */
@Composable
internal fun AnimatedContentScope.moveWithLinkUrlContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    navController: NavHostController,
) = LuxuryGenuineShopDestination(bottomBarVM, padding, moveToLogin, moveToSignUp, navController)(this, destinationEntry())

/** The chat list keeps the bottom bar hidden. */
internal suspend fun HomeNavChatListEffect(bottomBarVM: BottomBarVisibityViewModel) = hideBottomBar(bottomBarVM)
