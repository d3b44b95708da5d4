/*
 * Binds each main-graph route to its screen. Every function extends AnimatedContentScope and is
 * called from a NavHost destination block. It builds that screen's content object from the shared
 * view models, padding and navigator, then invokes the object with the receiver scope and the
 * entry that destinationEntry returns. A few screens are plain route functions that take the entry
 * as an argument instead. Because destinationEntry casts LocalViewModelStoreOwner.current, calling
 * any of these outside a destination's content fails at that cast.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.NavigationPopTrigger
import com.milenex.login.LoginViewModel
import com.milenex.smarthologram.main.MainViewModel

/*
 * The destinations of MainNavHost, each the content class of its route applied to the entry being
 * composed.
 */

/** [isLoggedIn] is MainScreen's Naver-collection flag, which the home graph hands to sign-up. */
@Composable
internal fun AnimatedContentScope.homeScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    navigationPopTrigger: NavigationPopTrigger,
    padding: PaddingValues,
    navigator: MainNavigator,
    isLoggedIn: Boolean,
    onFinishActivity: () -> Unit,
) = MainNavHostHomeContent(bottomBarViewModel, navigationPopTrigger, padding, navigator, isLoggedIn, onFinishActivity)(this, destinationEntry())

/** [isLoggedIn] is MainScreen's Naver-collection flag: the scanner opens for the Naver collection. */
@Composable
internal fun AnimatedContentScope.scanScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    navigationPopTrigger: NavigationPopTrigger,
    padding: PaddingValues,
    isLoggedIn: Boolean,
    clearNaverCollection: () -> Unit,
    navigator: MainNavigator,
) = MainNavHostScanContent(bottomBarViewModel, navigationPopTrigger, padding, isLoggedIn, clearNaverCollection, navigator)(this, destinationEntry())

/**
 * Passes the entry straight to WholeNavHostRoute and does not pass the receiver scope on. Like the
 * other tab screens, it gets the navigation pop trigger, which the non-tab destinations below
 * never receive.
 */
@Composable
internal fun AnimatedContentScope.wholeScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    navigationPopTrigger: NavigationPopTrigger,
    padding: PaddingValues,
    navigator: MainNavigator,
) = WholeNavHostRoute(bottomBarViewModel, navigationPopTrigger, padding, navigator, destinationEntry())

/** The my-page tab: no back button on its main page. */
@Composable
internal fun AnimatedContentScope.myPageScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    navigator: MainNavigator,
    navigationPopTrigger: NavigationPopTrigger,
    loginViewModel: LoginViewModel,
    padding: PaddingValues,
) = MainNavHostMyPageContent(bottomBarViewModel, navigator, navigationPopTrigger, loginViewModel, padding)(this, destinationEntry())

/** My page opened from another screen: its main page has a back button. */
@Composable
internal fun AnimatedContentScope.myPageMainScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    navigator: MainNavigator,
    navigationPopTrigger: NavigationPopTrigger,
    loginViewModel: LoginViewModel,
    padding: PaddingValues,
) = MainNavHostMyPageContentAlt(bottomBarViewModel, navigator, navigationPopTrigger, loginViewModel, padding)(this, destinationEntry())

/**
 * The community tab is the last screen given the pop trigger. A new GenuineCommunityContent is
 * built on every recomposition of this destination and invoked at once.
 */
@Composable
internal fun AnimatedContentScope.genuineCommunityScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    navigator: MainNavigator,
    navigationPopTrigger: NavigationPopTrigger,
    padding: PaddingValues,
) = GenuineCommunityContent(bottomBarViewModel, navigator, navigationPopTrigger, padding)(this, destinationEntry())

/**
 * Takes the LoginViewModel from its caller instead of getting one scoped to this entry. The
 * my-page and sign-up screens take one the same way, so handing all of them one instance lets them
 * share login state.
 */
@Composable
internal fun AnimatedContentScope.loginScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    loginViewModel: LoginViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
) = LoginContent(bottomBarViewModel, loginViewModel, padding, navigator)(this, destinationEntry())

/**
 * This is the only destination here that also takes MainViewModel; sign-up receives it together
 * with the LoginViewModel.
 */
@Composable
internal fun AnimatedContentScope.signUpScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
    mainViewModel: MainViewModel,
    loginViewModel: LoginViewModel,
) = SignUpContent(bottomBarViewModel, padding, navigator, mainViewModel, loginViewModel)(this, destinationEntry())

/**
 * Unlike signUpScreen, this receives neither MainViewModel nor LoginViewModel, only the bar view
 * model, padding and navigator.
 */
@Composable
internal fun AnimatedContentScope.signUpInputScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
) = SignupRouteContent(bottomBarViewModel, padding, navigator)(this, destinationEntry())

/**
 * MainNavHostFindPasswordContent holds only these three values and is rebuilt on every
 * recomposition, so nothing persists in the object itself. Hiding the bar and going back both
 * happen inside its invoke.
 */
@Composable
internal fun AnimatedContentScope.findPasswordScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
) = MainNavHostFindPasswordContent(bottomBarViewModel, padding, navigator)(this, destinationEntry())

/**
 * Its content decodes the entry as CommonPushNotificationRoutes.NotificationDetail to get the id.
 * Composing this under any other route therefore makes that decoding fail.
 */
@Composable
internal fun AnimatedContentScope.notificationDetailScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
) = MainNavHostNotificationDetailContent(bottomBarViewModel, padding, navigator)(this, destinationEntry())

/**
 * Passes the State object rather than its value, so this wrapper never reads it. A change then
 * recomposes only the parts of the content that read it.
 */
@Composable
internal fun AnimatedContentScope.promotionParticipateScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
    navigateToPromotionDetailState: State<Boolean>,
) = PromotionParticipateContent(bottomBarViewModel, padding, navigator, navigateToPromotionDetailState)(this, destinationEntry())

/**
 * Composes PromotionResultContent for the landing destination; this wrapper reads nothing from the
 * entry itself.
 */
@Composable
internal fun AnimatedContentScope.promotionLandingScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
) = PromotionResultContent(bottomBarViewModel, padding, navigator)(this, destinationEntry())

@Composable
internal fun AnimatedContentScope.moveWithLinkUrlScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
) = MainNavHostLinkContent(bottomBarViewModel, padding, navigator)(this, destinationEntry())

@Composable
internal fun AnimatedContentScope.notificationListScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
) = MainNavHostNotificationContent(bottomBarViewModel, padding, navigator)(this, destinationEntry())

/**
 * Receives no bar view model, so unlike most destinations here it gives its content no handle on
 * the bottom bar.
 */
@Composable
internal fun AnimatedContentScope.settingsScreen(
    padding: PaddingValues,
    navigator: MainNavigator,
) = MainNavHostSettingsContent(padding, navigator)(this, destinationEntry())

@Composable
internal fun AnimatedContentScope.worldMapScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
) = WorldMapEntryContent(bottomBarViewModel, padding, navigator)(this, destinationEntry())

@Composable
internal fun AnimatedContentScope.myLabelsScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
) = MyLabelsEntryContent(bottomBarViewModel, padding, navigator)(this, destinationEntry())

@Composable
internal fun AnimatedContentScope.historyDetailScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
) = HistoryDetailEntryContent(bottomBarViewModel, padding, navigator)(this, destinationEntry())

/**
 * Like settings, built without the bar view model; only padding and navigator reach
 * MainNavHostBadgeContent.
 */
@Composable
internal fun AnimatedContentScope.badgesScreen(
    padding: PaddingValues,
    navigator: MainNavigator,
) = MainNavHostBadgeContent(padding, navigator)(this, destinationEntry())

@Composable
internal fun AnimatedContentScope.fakeReportScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
) = MainNavHostFakeReportContent(bottomBarViewModel, padding, navigator)(this, destinationEntry())

@Composable
internal fun AnimatedContentScope.preferredCategoryScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
) = MainNavHostPreferredCategoryContent(bottomBarViewModel, padding, navigator)(this, destinationEntry())

@Composable
internal fun AnimatedContentScope.bookMarkScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
) = BookMarkRouteContent(bottomBarViewModel, padding, navigator)(this, destinationEntry())

@Composable
internal fun AnimatedContentScope.chatListScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
) = ChatListRouteContent(bottomBarViewModel, padding, navigator)(this, destinationEntry())

/** [previousTabState] is the write counter that the detail and write destinations share. */
@Composable
internal fun AnimatedContentScope.communityDetailScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
    previousTabState: MutableIntState,
) = MainNavHostCommunityDetailDestination(bottomBarViewModel, padding, navigator, previousTabState)(this, destinationEntry())

/**
 * Must receive the same MutableIntState instance as communityDetailScreen. A fresh state here
 * would leave the two destinations counting separately.
 */
@Composable
internal fun AnimatedContentScope.communityWriteScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
    previousTabState: MutableIntState,
) = MainNavHostCommunityWriteDestination(bottomBarViewModel, padding, navigator, previousTabState)(this, destinationEntry())

/**
 * Gets only padding and navigator, with no bar view model.
 */
@Composable
internal fun AnimatedContentScope.chatDetailScreen(
    padding: PaddingValues,
    navigator: MainNavigator,
) = MainNavHostChatDetailDestination(padding, navigator)(this, destinationEntry())

/**
 * RankingListComposable follows the content-class pattern: it is constructed from the shared
 * values, then invoked with the scope and entry.
 */
@Composable
internal fun AnimatedContentScope.rankingListScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
) = RankingListComposable(bottomBarViewModel, padding, navigator)(this, destinationEntry())

@Composable
internal fun AnimatedContentScope.commonWebViewScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
) = CommonWebViewComposable(bottomBarViewModel, padding, navigator)(this, destinationEntry())

/**
 * MagazineRouteContent is a route function that takes the entry as its last argument rather than a
 * content class invoked with the scope, so the receiver scope goes unused.
 */
@Composable
internal fun AnimatedContentScope.magazineListScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
) = MagazineRouteContent(bottomBarViewModel, padding, navigator, destinationEntry())

/**
 * Same shape as the magazine list: the entry goes to PromotionRouteContent directly.
 */
@Composable
internal fun AnimatedContentScope.promotionListScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
) = PromotionRouteContent(bottomBarViewModel, padding, navigator, destinationEntry())

@Composable
internal fun AnimatedContentScope.promotionDetailWebViewScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
) = PromotionDetailWebViewDestination(bottomBarViewModel, padding, navigator)(this, destinationEntry())

@Composable
internal fun AnimatedContentScope.eventDetailScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
) = EventDestination(bottomBarViewModel, padding, navigator)(this, destinationEntry())

/**
 * The entry is passed directly, as with the whole tab and the list screens.
 */
@Composable
internal fun AnimatedContentScope.hiddenTagServiceDetailScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
) = HiddenTagServiceDetailRoute(bottomBarViewModel, padding, navigator, destinationEntry())

@Composable
internal fun AnimatedContentScope.customerCenterDetailScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
) = CustomerCenterDetailRoute(bottomBarViewModel, padding, navigator, destinationEntry())

/**
 * The only destination given no padding, so the report route gets no host padding from here. It
 * also takes the entry directly.
 */
@Composable
internal fun AnimatedContentScope.customerCenterReportDetailScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    navigator: MainNavigator,
) = CustomerCenterReportRoute(bottomBarViewModel, navigator, destinationEntry())

@Composable
internal fun AnimatedContentScope.customerCenterTermsWebViewScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
) = CustomerTermsWebViewContent(bottomBarViewModel, padding, navigator)(this, destinationEntry())

@Composable
internal fun AnimatedContentScope.etcDetailScreen(
    bottomBarViewModel: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
) = EtcDetailContent(bottomBarViewModel, padding, navigator)(this, destinationEntry())
