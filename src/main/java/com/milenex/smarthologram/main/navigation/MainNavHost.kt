/*
 * Hosts the app's root navigation graph and turns push-notification flags held by MainViewModel
 * into navigation. Two flag StateFlows are collected as Compose State, and a LaunchedEffect keyed
 * on them reads the pending id, navigates through the root controller and then clears the handled
 * flag. The NavHost then registers every destination, each handing off to a screen-builder
 * extension that receives the same shared bottom-bar view model, scaffold padding and navigator.
 * Bottom tabs use string routes, while the remaining screens use type-based routes. State created
 * here outlives individual destinations and is handed down: previousTabState to the community
 * screens and the promotion flag to the promotion-participate screen.
 */
package com.milenex.smarthologram.main.navigation

import android.app.Activity
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.NavigationPopTrigger
import com.milenex.data.notification.CKNBNotificationType
import com.milenex.login.LoginViewModel
import com.milenex.mypage.navigation.MyPageNavigateMainRoute
import com.milenex.smarthologram.main.MainViewModel
import com.milenex.whole.navigation.WholeNavigationToOuterRoute

/**
 * Composes the navigation graph; every destination below reuses the parameters received here, so a
 * new screen needing shared objects normally takes them from this list.
 */
@Composable
internal fun MainNavHost(
    navigationPopTrigger: NavigationPopTrigger,
    mainViewModel: MainViewModel,
    navigator: MainNavigator,
    mainActivity: Activity,
    isLoggedIn: Boolean,
    bottomBarVM: BottomBarVisibityViewModel,
    loginViewModel: LoginViewModel,
    padding: PaddingValues,
    clearNaverCollection: () -> Unit,
    onFinishActivity: () -> Unit,
) {
    // collectAsState recomposes this function whenever the flag flow emits, which gives the
    // LaunchedEffect below fresh key values.
    val navigateToNotificationDetailState = mainViewModel.navigateToNotificationDetail.collectAsState()
    // This State object is also passed unchanged to the promotion-participate destination, so that
    // screen reads the same live flag.
    val navigateToPromotionDetailState = mainViewModel.navigateToPromotionDetail.collectAsState()
    // Only the holder is captured here; its value is read inside the effect, so the id used is the
    // one held when the effect runs.
    val pushNotificationId = mainViewModel.pushNotificationId

    // Keyed on both flags, so the effect is cancelled and relaunched whenever either one changes.
    // For example, a notification flag going from false to true starts a new run that navigates.
    // Clearing a flag is also a key change, but a relaunch with both flags false does nothing.
    LaunchedEffect(navigateToNotificationDetailState.value, navigateToPromotionDetailState.value) {
        // The notification branch is checked first, so when both flags are true only the
        // notification detail is opened in this run.
        if (navigateToNotificationDetailState.value) {
            // With a null id nothing happens and the flag is not cleared. The id is not an effect
            // key, so a later id alone does not retry; only a flag change does.
            pushNotificationId.value?.let { notificationId ->
                navigator.rootNavController.navigateToNotificationDetail(notificationId)
                // The flag is cleared only after navigate has been called, and only for the NORMAL
                // type, leaving the promotion flag untouched.
                mainViewModel.clearNavigateToPushNotificationByType(CKNBNotificationType.NORMAL)
            }
        } else if (navigateToPromotionDetailState.value) {
            // The same id holder supplies the promotion id, so both branches depend on which id
            // was stored for the pending type.
            pushNotificationId.value?.let { promotionId ->
                navigator.rootNavController.navigateToPromotionParticipate(promotionId)
                // Clears only the INNER_PROMOTION type after navigating to the participate screen.
                mainViewModel.clearNavigateToPushNotificationByType(
                    CKNBNotificationType.INNER_PROMOTION
                )
            }
        }
    }

    // Remembered at host level, starting at 0, so the value persists while the community detail
    // and write destinations leave and re-enter composition, as long as this host stays composed.
    val previousTabState = remember { mutableIntStateOf(0) }

    // Only enterTransition and popExitTransition are overridden with None; exitTransition and
    // popEnterTransition keep the NavHost defaults.
    NavHost(
        navController = navigator.rootNavController,
        startDestination = MainBottomTab.HOME.route,
        enterTransition = { EnterTransition.None },
        popExitTransition = { ExitTransition.None },
    ) {
        // Bottom tabs are registered by their string route from MainBottomTab, and navigation to
        // them must use that same string.
        composable(MainBottomTab.HOME.route) {
            homeScreen(
                bottomBarViewModel = bottomBarVM,
                navigationPopTrigger = navigationPopTrigger,
                padding = padding,
                navigator = navigator,
                isLoggedIn = isLoggedIn,
                onFinishActivity = onFinishActivity,
            )
        }
        composable(MainBottomTab.SCAN.route) {
            scanScreen(
                bottomBarViewModel = bottomBarVM,
                navigationPopTrigger = navigationPopTrigger,
                padding = padding,
                isLoggedIn = isLoggedIn,
                clearNaverCollection = clearNaverCollection,
                navigator = navigator,
            )
        }
        composable(MainBottomTab.WHOLE.route) {
            wholeScreen(
                bottomBarViewModel = bottomBarVM,
                navigationPopTrigger = navigationPopTrigger,
                padding = padding,
                navigator = navigator,
            )
        }
        composable(MainBottomTab.MY_PAGE.route) {
            myPageScreen(
                bottomBarViewModel = bottomBarVM,
                navigator = navigator,
                navigationPopTrigger = navigationPopTrigger,
                loginViewModel = loginViewModel,
                padding = padding,
            )
        }
        // A type-based route for the my-page main screen, separate from the MY_PAGE tab route, yet
        // built with the same arguments.
        composable<MyPageNavigateMainRoute.Main> {
            myPageMainScreen(
                bottomBarViewModel = bottomBarVM,
                navigator = navigator,
                navigationPopTrigger = navigationPopTrigger,
                loginViewModel = loginViewModel,
                padding = padding,
            )
        }
        composable(MainBottomTab.GENUINE_COMMUNITY.route) {
            genuineCommunityScreen(
                bottomBarViewModel = bottomBarVM,
                navigator = navigator,
                navigationPopTrigger = navigationPopTrigger,
                padding = padding,
            )
        }
        // Login and sign-up screens share the single loginViewModel from the caller, so they see
        // the same login state.
        composable<CommonUserInfoRoutes.Login> {
            loginScreen(
                bottomBarViewModel = bottomBarVM,
                loginViewModel = loginViewModel,
                padding = padding,
                navigator = navigator,
            )
        }
        composable<CommonUserInfoRoutes.SignUp> {
            // Sign-up is the only user-info screen that also receives mainViewModel.
            signUpScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
                mainViewModel = mainViewModel,
                loginViewModel = loginViewModel,
            )
        }
        composable<CommonUserInfoRoutes.SignUpInput> {
            signUpInputScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
            )
        }
        composable<CommonUserInfoRoutes.FindPassword> {
            findPasswordScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
            )
        }

        // Target of navigateToNotificationDetail in the effect above.
        composable<CommonPushNotificationRoutes.NotificationDetail> {
            notificationDetailScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
            )
        }

        // Opened by navigateToPromotionParticipate in the effect above. It receives the flag State
        // itself rather than its current value.
        composable<CommonPushNotificationRoutes.PromotionParticipate> {
            promotionParticipateScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
                navigateToPromotionDetailState = navigateToPromotionDetailState,
            )
        }

        composable<CommonPushNotificationRoutes.PromotionLanding> {
            promotionLandingScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
            )
        }
        composable<CommonPushNotificationRoutes.MoveWithLinkURL> {
            moveWithLinkUrlScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
            )
        }
        composable<WholeNavigationToOuterRoute.NotificationList> {
            notificationListScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
            )
        }

        // Settings takes no bottom-bar view model, unlike most destinations.
        composable<WholeNavigationToOuterRoute.Settings> {
            settingsScreen(
                padding = padding,
                navigator = navigator,
            )
        }

        composable<WholeNavigationToOuterRoute.WorldMap> {
            worldMapScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
            )
        }

        composable<WholeNavigationToOuterRoute.MyLabels> {
            myLabelsScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
            )
        }

        composable<WholeNavigationToOuterRoute.HistoryDetail> {
            historyDetailScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
            )
        }
        // Badges also takes only padding and navigator.
        composable<WholeNavigationToOuterRoute.Badges> {
            badgesScreen(
                padding = padding,
                navigator = navigator,
            )
        }
        composable<WholeNavigationToOuterRoute.FakeReport> {
            fakeReportScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
            )
        }
        composable<WholeNavigationToOuterRoute.PreferredCategory> {
            preferredCategoryScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
            )
        }
        composable<WholeNavigationToOuterRoute.BookMark> {
            bookMarkScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
            )
        }
        composable<WholeNavigationToOuterRoute.ChatList> {
            chatListScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
            )
        }

        // Detail and write share one previousTabState instance, so a value written by one is read
        // by the other.
        composable<WholeNavigationToOuterRoute.CommunityDetail> {
            communityDetailScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
                previousTabState = previousTabState,
            )
        }

        composable<WholeNavigationToOuterRoute.CommunityWrite> {
            communityWriteScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
                previousTabState = previousTabState,
            )
        }

        // Chat detail receives no bottom-bar view model.
        composable<WholeNavigationToOuterRoute.ChatDetail> {
            chatDetailScreen(
                padding = padding,
                navigator = navigator,
            )
        }

        composable<WholeNavigationToOuterRoute.RankingList> {
            rankingListScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
            )
        }

        composable<WholeNavigationToOuterRoute.CommonWebView> {
            commonWebViewScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
            )
        }

        composable<WholeNavigationToOuterRoute.MagazineList> {
            magazineListScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
            )
        }

        composable<WholeNavigationToOuterRoute.PromotionList> {
            promotionListScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
            )
        }

        composable<WholeNavigationToOuterRoute.PromotionDetailWebView> {
            promotionDetailWebViewScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
            )
        }

        composable<WholeNavigationToOuterRoute.EventDetail> {
            eventDetailScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
            )
        }

        composable<WholeNavigationToOuterRoute.HiddenTagServiceDetail> {
            hiddenTagServiceDetailScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
            )
        }

        composable<WholeNavigationToOuterRoute.CustomerCenterDetail> {
            customerCenterDetailScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
            )
        }

        // The report detail screen receives no padding, so it does not get the scaffold insets.
        composable<WholeNavigationToOuterRoute.CustomerCenterReportDetail> {
            customerCenterReportDetailScreen(
                bottomBarViewModel = bottomBarVM,
                navigator = navigator,
            )
        }

        composable<WholeNavigationToOuterRoute.CustomerCenterTermsWebView> {
            customerCenterTermsWebViewScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
            )
        }

        // Last registered destination. Each new type-based route must be added inside this builder
        // block to be reachable through rootNavController.
        composable<WholeNavigationToOuterRoute.ETCDetail> {
            etcDetailScreen(
                bottomBarViewModel = bottomBarVM,
                padding = padding,
                navigator = navigator,
            )
        }
    }
}
