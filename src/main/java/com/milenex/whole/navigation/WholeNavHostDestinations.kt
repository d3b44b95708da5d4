/*
 * Adapts each route's content class to the NavHost destination type: every function captures its
 * dependencies and returns a composable lambda whose receiver is the AnimatedContentScope and
 * whose argument is the back stack entry. Each run of the lambda builds a new content object from
 * the captured values and invokes it, passing scope and entry explicitly or, for classes called
 * inside with, passing only the entry. Arguments are forwarded by position, and several callbacks
 * share the type () -> Unit, so a swapped order still compiles.
 */
package com.milenex.whole.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.LoginType

/*
 * The destinations of WholeNavHost: each returns the content of its route, built from the content
 * class of that route.
 */

private typealias WholeDestination = @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit

/**
 * Forwards moveToSignUp, moveToLogin and moveToMyPage in that order, which differs from most
 * functions here, plus the caller's onBackPressed.
 */
internal fun mainContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    moveToSignUp: (LoginType, String) -> Unit,
    moveToLogin: () -> Unit,
    moveToMyPage: () -> Unit,
    navController: NavHostController,
    onBackPressed: () -> Unit,
): WholeDestination = { WholeNavHostMainContent(bottomBarVM, padding, moveToSignUp, moveToLogin, moveToMyPage, navController, onBackPressed)(this, it) }

/**
 * Only padding and the controller; this content class gets no bottom bar view model.
 */
internal fun settingsContent(padding: PaddingValues, navController: NavHostController): WholeDestination =
    { SettingsComposable(padding, navController)(this, it) }

/**
 * Same inputs as settingsContent but builds WholeNavSettings, not SettingsComposable, so which one
 * a route shows depends on the function registered for it.
 */
internal fun settingsContent2(padding: PaddingValues, navController: NavHostController): WholeDestination =
    { WholeNavSettings(padding, navController)(this, it) }

/**
 * WorldMapComposable is rebuilt on every run of the lambda; only the captured view model, padding
 * and controller carry over.
 */
internal fun worldMapContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
): WholeDestination = { WorldMapComposable(bottomBarVM, padding, navController)(this, it) }

/**
 * Callback order here is myPage, login, signUp, the reverse of mainContent.
 */
internal fun myLabelsContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    navController: NavHostController,
): WholeDestination = { MyLabelsEntry(bottomBarVM, padding, moveToMyPage, moveToLogin, moveToSignUp, navController)(this, it) }

internal fun historyDetailContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
): WholeDestination = { HistoryDetailEntry(bottomBarVM, padding, navController)(this, it) }

internal fun badgesContent(padding: PaddingValues, navController: NavHostController): WholeDestination =
    { BadgeEntry(padding, navController)(this, it) }

internal fun fakeReportContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
): WholeDestination = { FakeReportEntry(bottomBarVM, padding, navController)(this, it) }

/**
 * Called through with, so only the entry is passed; the lambda's AnimatedContentScope stays
 * available as an implicit receiver.
 */
internal fun preferredCategoryContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
): WholeDestination = { with(PreferredCategoryDestination(bottomBarVM, padding, navController)) { invoke(it) } }

/**
 * Same with-style call as preferredCategoryContent, with the myPage, login, signUp callback order.
 */
internal fun bookMarkContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    navController: NavHostController,
): WholeDestination = { with(BookMarkDestination(bottomBarVM, padding, moveToMyPage, moveToLogin, moveToSignUp, navController)) { invoke(it) } }

/**
 * Builds WholeNavHostChatListContent, whose invoke reads the chat list type from the entry's
 * route.
 */
internal fun chatListContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
): WholeDestination = { WholeNavHostChatListContent(bottomBarVM, padding, navController)(this, it) }

/** [writeTrigger] is the write counter that the detail and write destinations share. */
internal fun communityDetailContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    writeTrigger: MutableIntState,
): WholeDestination = {
    CommunityDetailDestination(bottomBarVM, padding, navController, moveToMyPage, moveToLogin, moveToSignUp, writeTrigger)(this, it)
}

/**
 * Must receive the very MutableIntState given to communityDetailContent; a separate state here
 * would leave the two destinations with independent counters.
 */
internal fun communityWriteContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
    writeTrigger: MutableIntState,
): WholeDestination = { CommunityWriteDestination(bottomBarVM, padding, navController, writeTrigger)(this, it) }

/**
 * Chat detail takes no bottom bar view model, unlike chat list.
 */
internal fun chatDetailContent(padding: PaddingValues, navController: NavHostController): WholeDestination =
    { ChatDetailDestination(padding, navController)(this, it) }

internal fun rankingListContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    navController: NavHostController,
): WholeDestination = { RankingListDestination(bottomBarVM, padding, moveToMyPage, moveToLogin, moveToSignUp, navController)(this, it) }

/**
 * CommonWebViewContent gets all three callbacks; customerCenterTermsWebViewContent takes the same
 * inputs but builds WholeNavHostWebViewContent through with.
 */
internal fun commonWebViewContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    navController: NavHostController,
): WholeDestination = { CommonWebViewContent(bottomBarVM, padding, moveToMyPage, moveToLogin, moveToSignUp, navController)(this, it) }

/**
 * Only the myPage callback is forwarded; login and sign-up are not among its inputs.
 */
internal fun magazineListContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    moveToMyPage: () -> Unit,
    navController: NavHostController,
): WholeDestination = { MagazineContent(bottomBarVM, padding, moveToMyPage, navController)(this, it) }

internal fun promotionListContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
): WholeDestination = { PromotionContent(bottomBarVM, padding, navController)(this, it) }

/**
 * Builds WholeNavPromotionParticipate; the separate promotionParticipateContent builds
 * PromotionParticipateComposable with only the login callback.
 */
internal fun promotionDetailWebViewContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    navController: NavHostController,
): WholeDestination = { WholeNavPromotionParticipate(bottomBarVM, padding, moveToLogin, moveToSignUp, navController)(this, it) }

internal fun eventDetailContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    navController: NavHostController,
): WholeDestination = { WholeNavEventDetail(bottomBarVM, padding, moveToMyPage, moveToLogin, moveToSignUp, navController)(this, it) }

/**
 * Here the controller comes before moveToLogin and moveToSignUp, and no myPage callback is taken.
 */
internal fun hiddenTagServiceDetailContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
): WholeDestination = { with(WholeNavHostHiddenTagContent(bottomBarVM, padding, navController, moveToLogin, moveToSignUp)) { invoke(it) } }

/**
 * Called through with, like hiddenTagServiceDetailContent, and takes neither login nor sign-up
 * callbacks.
 */
internal fun customerCenterDetailContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
): WholeDestination = { with(WholeNavHostCustomerCenterContent(bottomBarVM, padding, navController)) { invoke(it) } }

/**
 * The only destination without padding; WholeNavHostReportContent gets just the view model and the
 * controller.
 */
internal fun customerCenterReportDetailContent(
    bottomBarVM: BottomBarVisibityViewModel,
    navController: NavHostController,
): WholeDestination = { with(WholeNavHostReportContent(bottomBarVM, navController)) { invoke(it) } }

/**
 * Called through with like the other WholeNavHost content classes, passing only the entry.
 */
internal fun customerCenterTermsWebViewContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    navController: NavHostController,
): WholeDestination = {
    with(WholeNavHostWebViewContent(bottomBarVM, padding, moveToMyPage, moveToLogin, moveToSignUp, navController)) { invoke(it) }
}

internal fun etcDetailContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
): WholeDestination = { EtcDetailRouteContent(bottomBarVM, padding, navController)(this, it) }

/**
 * moveToLogin comes last here, after the controller.
 */
internal fun notificationListContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
    moveToLogin: () -> Unit,
): WholeDestination = { NotificationListRouteContent(bottomBarVM, padding, navController, moveToLogin)(this, it) }

internal fun notificationDetailContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
): WholeDestination = { NotificationDetailRouteContent(bottomBarVM, padding, navController)(this, it) }

internal fun promotionParticipateContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    moveToLogin: () -> Unit,
    navController: NavHostController,
): WholeDestination = { PromotionParticipateComposable(bottomBarVM, padding, moveToLogin, navController)(this, it) }

/**
 * Landing takes no callbacks, only the view model, padding and controller.
 */
internal fun promotionLandingContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navController: NavHostController,
): WholeDestination = { PromotionLandingComposable(bottomBarVM, padding, navController)(this, it) }

/**
 * Builds LuxuryGenuineShopEntry with the login and sign-up callbacks only.
 */
internal fun moveWithLinkUrlContent(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    navController: NavHostController,
): WholeDestination = { LuxuryGenuineShopEntry(bottomBarVM, padding, moveToLogin, moveToSignUp, navController)(this, it) }
