/*
 * Builds the home section's nested Compose navigation graph. One NavController is created here and
 * handed to every destination, so each screen pushes and pops home routes itself. The host also
 * watches the home pop trigger from NavigationPopTrigger: when it is set, the graph steps back one
 * level from any route other than the main one, then the flag is cleared. Every destination
 * receives the same bottom-bar view model and padding, plus whichever outward navigation callbacks
 * it needs. The community list, detail and write screens also share one page-number state.
 */
package com.milenex.home.navigation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.LoginType
import com.milenex.data.NavigationPopTrigger

/**
 * The callbacks lead out of this graph (sign-up, login, my page, scan, whole, finishing the
 * activity). They are passed unchanged to the screens that use them and are never invoked directly
 * in this function.
 */
@Composable
fun HomeNavHost(
    navigationPopTrigger: NavigationPopTrigger,
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    moveToSignUp: (LoginType, String) -> Unit,
    moveToLogin: () -> Unit,
    moveToMyPage: () -> Unit,
    moveToScan: () -> Unit,
    moveToWhole: () -> Unit,
    onFinishActivity: () -> Unit
) {
    // The controller is remembered across recompositions but scoped to this composable, so the
    // home back stack is lost if HomeNavHost leaves composition.
    val navController = rememberNavController()
    // The initial value of false means no pop runs before the LiveData first emits. The effect
    // below is keyed on this value, so it relaunches only when the value changes.
    val homeTrigger = navigationPopTrigger.homePopTrigger.observeAsState(initial = false)
    // Because this is a delegated local, reading it inside the effect reads the state at that
    // moment, so the route check sees the destination current when the coroutine runs.
    val currentBackStackEntry by navController.currentBackStackEntryAsState()

    // When a pop is requested, go back one level unless the main route is already shown;
    // the trigger stays set if navigating up was not possible.
    LaunchedEffect(homeTrigger.value) {
        if (homeTrigger.value) {
            // If there is no entry yet, the route is null and the comparison below is false, so
            // nothing is popped and the trigger is simply cleared.
            val currentRoute = currentBackStackEntry?.destination?.route
            // This is a substring test against HomeMainRoute.Main.toString(), so it treats any
            // route whose string contains that text as the main screen. For example, with
            // CommunityDetail above CommunityList above Main, one trigger pops to CommunityList
            // and a second trigger pops to Main.
            if (currentRoute?.contains(HomeMainRoute.Main.toString()) == false) {
                // navigateUp returns false when nothing is above the start destination.
                val canPop = navController.navigateUp()
                // Returning here leaves the trigger true. The effect key then stays unchanged, so
                // no retry happens until the value flips to false and back to true.
                if (!canPop) return@LaunchedEffect
            }
            // Resetting to false relaunches the effect with false, which does nothing. This arms
            // the trigger for the next request.
            navigationPopTrigger.setHomePopTrigger(false)
        }
    }


    // The state lives at host level so the community list, detail and write screens all read and
    // write the same MutableIntState while moving between each other. It starts at 0 and returns
    // to 0 only when the host is recreated.
    val pageNum = remember { mutableIntStateOf(0) }

    // Only enter and pop-exit animations are turned off. Exit and pop-enter keep the NavHost
    // defaults.
    NavHost(
        navController = navController,
        startDestination = HomeMainRoute.Main,
        enterTransition = { EnterTransition.None },
        popExitTransition = { ExitTransition.None },
    ) {
        // The main destination is the only one given moveToScan, moveToWhole and onFinishActivity.
        composable<HomeMainRoute.Main> {
            mainContent(
                bottomBarVM = bottomBarVM,
                padding = padding,
                navController = navController,
                moveToSignUp = moveToSignUp,
                moveToLogin = moveToLogin,
                moveToMyPage = moveToMyPage,
                moveToScan = moveToScan,
                moveToWhole = moveToWhole,
                onFinishActivity = onFinishActivity
            )
        }

        // The arguments are positional here, so their order must match
        // customerCenterDetailContent's parameter order.
        composable<HomeToOtherRoute.CustomerCenterDetail> {
            customerCenterDetailContent(bottomBarVM, padding, navController)
        }

        composable<HomeToOtherRoute.CustomerCenterTermsWebView> {
            customerCenterTermsWebViewContent(
                bottomBarVM = bottomBarVM,
                padding = padding,
                moveToSignUp = moveToSignUp,
                moveToLogin = moveToLogin,
                moveToMyPage = moveToMyPage,
                navController = navController
            )
        }

        // This destination receives no padding, unlike most others.
        composable<HomeToOtherRoute.CustomerCenterReportDetail> {
            customerCenterReportDetailContent(bottomBarVM, navController)
        }

        composable<HomeToOtherRoute.HiddenTagServiceDetail> {
            hiddenTagServiceDetailContent(
                bottomBarVM = bottomBarVM,
                padding = padding,
                navController = navController,
                moveToLogin = moveToLogin,
                moveToSignUp = moveToSignUp
            )
        }

        composable<HomeToOtherRoute.EventDetail> {
            eventDetailContent(
                bottomBarVM = bottomBarVM,
                padding = padding,
                moveToSignUp = moveToSignUp,
                moveToLogin = moveToLogin,
                moveToMyPage = moveToMyPage,
                navController = navController
            )
        }

        composable<HomeToOtherRoute.ETCDetail> {
            etcDetailContent(
                bottomBarVM = bottomBarVM,
                padding = padding,
                navController = navController
            )
        }

        composable<HomeToOtherRoute.Magazine> {
            magazineContent(
                bottomBarVM = bottomBarVM,
                padding = padding,
                moveToMyPage = moveToMyPage,
                navController = navController
            )
        }

        composable<HomeToOtherRoute.MyActivities> {
            myActivitiesContent(
                bottomBarVM = bottomBarVM,
                padding = padding,
                navController = navController
            )
        }

        composable<HomeToOtherRoute.PromotionList> {
            promotionListContent(
                bottomBarVM = bottomBarVM,
                padding = padding,
                navController = navController
            )
        }

        composable<HomeToOtherRoute.PromotionDetail> {
            promotionDetailContent(
                bottomBarVM = bottomBarVM,
                padding = padding,
                moveToLogin = moveToLogin,
                moveToSignUp = moveToSignUp,
                navController = navController
            )
        }

        // Community list, detail and write get the shared pageNum, so a page chosen in the list is
        // still available after visiting a post or writing one.
        composable<HomeToOtherRoute.CommunityList> {
            communityListContent(
                bottomBarVM = bottomBarVM,
                padding = padding,
                navController = navController,
                moveToSignUp = moveToSignUp,
                moveToLogin = moveToLogin,
                moveToMyPage = moveToMyPage,
                pageNum = pageNum
            )
        }

        // Community detail receives no bottom-bar view model.
        composable<HomeToOtherRoute.CommunityDetail> {
            communityDetailContent(
                padding = padding,
                navController = navController,
                moveToSignUp = moveToSignUp,
                moveToLogin = moveToLogin,
                moveToMyPage = moveToMyPage,
                pageNum = pageNum
            )
        }

        composable<HomeToOtherRoute.RankingList> {
            rankingListContent(
                bottomBarVM = bottomBarVM,
                padding = padding,
                moveToSignUp = moveToSignUp,
                moveToLogin = moveToLogin,
                moveToMyPage = moveToMyPage,
                navController = navController
            )
        }

        composable<HomeToOtherRoute.CommonWebView> {
            commonWebViewContent(
                bottomBarVM = bottomBarVM,
                padding = padding,
                moveToSignUp = moveToSignUp,
                moveToLogin = moveToLogin,
                moveToMyPage = moveToMyPage,
                navController = navController
            )
        }

        // Community write gets pageNum but no login or sign-up callbacks.
        composable<HomeToOtherRoute.CommunityWrite> {
            communityWriteContent(
                bottomBarVM = bottomBarVM,
                padding = padding,
                navController = navController,
                pageNum = pageNum
            )
        }

        composable<HomeToOtherRoute.ChatDetail> {
            chatDetailContent(
                bottomBarVM = bottomBarVM,
                padding = padding,
                navController = navController
            )
        }

        composable<HomeToOtherRoute.ChatList> {
            chatListContent(
                bottomBarVM = bottomBarVM,
                padding = padding,
                navController = navController
            )
        }

        // Fake report receives only padding and the controller, with no bottom-bar view model or
        // outward callbacks.
        composable<HomeToOtherRoute.FakeReport> {
            fakeReportContent(
                padding = padding,
                navController = navController
            )
        }

        // Settings, like fake report, gets no bottom-bar view model.
        composable<HomeToOtherRoute.Settings> {
            settingsContent(
                padding = padding,
                navController = navController
            )
        }

        // Of the outward callbacks, notification list gets only moveToLogin.
        composable<HomeToOtherRoute.NotificationList> {
            notificationListContent(
                bottomBarVM = bottomBarVM,
                padding = padding,
                navController = navController,
                moveToLogin = moveToLogin
            )
        }

        composable<HomeToOtherRoute.NotificationDetail> {
            notificationDetailContent(
                bottomBarVM = bottomBarVM,
                padding = padding,
                navController = navController
            )
        }

        composable<HomeToOtherRoute.PromotionParticipate> {
            promotionParticipateContent(
                bottomBarVM = bottomBarVM,
                padding = padding,
                moveToLogin = moveToLogin,
                navController = navController
            )
        }

        composable<HomeToOtherRoute.PromotionLanding> {
            promotionLandingContent(
                bottomBarVM = bottomBarVM,
                padding = padding,
                navController = navController
            )
        }

        // MoveWithLinkURL is given login and sign-up callbacks alongside the controller, but not
        // moveToMyPage.
        composable<HomeToOtherRoute.MoveWithLinkURL> {
            moveWithLinkUrlContent(
                bottomBarVM = bottomBarVM,
                padding = padding,
                moveToLogin = moveToLogin,
                moveToSignUp = moveToSignUp,
                navController = navController
            )
        }
    }
}
