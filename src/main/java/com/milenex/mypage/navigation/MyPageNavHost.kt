/*
 * Hosts the my-page section in its own nested navigation graph and lets an outside pop trigger
 * drive back navigation inside it. A separate NavHostController is created here, one destination
 * is registered per route type with the main screen as the start, and each screen receives that
 * controller together with the shared padding and usually the bottom-bar view model. The callbacks
 * passed in lead out of the section to login, sign-up, notices, settings and other outer screens.
 * The trigger's LiveData is observed, and each true value either moves the inner graph up one
 * level or is simply cleared.
 */
package com.milenex.mypage.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.LoginType
import com.milenex.data.NavigationPopTrigger
import com.milenex.login.LoginViewModel

@Composable
fun MyPageNavHost(
    navigationPopTrigger: NavigationPopTrigger,
    navController: NavHostController,
    bottomBarVM: BottomBarVisibityViewModel,
    loginViewModel: LoginViewModel,
    padding: PaddingValues,
    onBackPressed: () -> Unit,
    moveToNotificationList: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (type: LoginType, email: String) -> Unit,
    moveToCustomerCenter: () -> Unit,
    moveToFakeReport: () -> Unit,
    moveToNotice: () -> Unit,
    moveToSetting: () -> Unit,

    isDarkTheme: Boolean = true,
    isPlatformDarkTheme: Boolean,
) {
    // This inner controller is remembered, so the nested back stack survives recomposition. It is
    // distinct from the navController parameter, which this function never uses.
    val myPageNavHostController: NavHostController = rememberNavController()
    // observeAsState(false) yields false until the LiveData emits, so nothing is popped on first
    // composition.
    val popTriggerResult by navigationPopTrigger.myPagePopTrigger.observeAsState(false)
    // Read inside the effect below to tell whether the top of the inner back stack is the main
    // screen.
    val backStackEntry = myPageNavHostController.currentBackStackEntryAsState()

    // 뒤로 가기 우선처리 로직이 필요한 경우 추가
    LaunchedEffect(popTriggerResult) {
        if(popTriggerResult) {
            // The route string of a type-safe destination is compared with Main's toString(). A
            // non-null route that does not contain it means a sub screen is showing. A null route
            // gives null, not false, so it goes to the else branch and the trigger is cleared.
            if(backStackEntry.value?.destination?.route?.contains(MyPageNavigateMainRoute.Main.toString()) == false) {
                // navigateUp returns true only when it actually popped. If it returns false, the
                // trigger stays true and this effect does not run again until the value changes.
                if(myPageNavHostController.navigateUp()) {
                    navigationPopTrigger.setMyPagePopTrigger(false)
                }
            } else {
                // On the main screen, or with no current entry, there is nothing to pop inside
                // this graph, so the request is just cleared.
                navigationPopTrigger.setMyPagePopTrigger(false)
            }
        }
    }

    // Every destination below shares the same padding from the outer scaffold.
    NavHost(
        navController = myPageNavHostController,
        startDestination = MyPageNavigateMainRoute.Main
    ) {
        // The main screen is the only destination that gets the theme flags, login view model,
        // back handler and most outward callbacks.
        composable<MyPageNavigateMainRoute.Main> {
            MyPageMainScreen(
                bottomBarVM = bottomBarVM,
                paddingValues = padding,
                isDarkTheme = isDarkTheme,
                isPlatformDarkTheme = isPlatformDarkTheme,
                pageController = myPageNavHostController,
                onMoveToCustomerCenter = moveToCustomerCenter,
                onMoveToFakeReport = moveToFakeReport,
                onMoveToNoticeList = moveToNotice,
                onMoveToNotificationList = moveToNotificationList,
                onMoveToLogin = moveToLogin,
                onMoveToSignUp = moveToSignUp,
                onMoveToSetting = moveToSetting,

                onBackPressed = onBackPressed,
                loginViewModel = loginViewModel,
            )
        }

        composable<MyPageToOuterRoute.UpdateUserInfo> {
            MyPageUpdateUserInfoScreen(
                bottomBarVM = bottomBarVM,
                paddingValues = padding,
                pageController = myPageNavHostController
            )
        }

        // EditBadge and CommunityWrite are the only destinations not given the bottom-bar view
        // model.
        composable<MyPageToOuterRoute.EditBadge> {
            MyPageEditBadgeScreen(
                paddingValues = padding,
                pageController = myPageNavHostController
            )
        }

        composable<MyPageToOuterRoute.MyProduct> {
            MyProductScreen(
                bottomBarVM = bottomBarVM,
                paddingValues = padding,
                pageController = myPageNavHostController
            )
        }

        composable<MyPageToOuterRoute.MyLabels> {
            MyLabelsScreen(
                bottomBarVM = bottomBarVM,
                paddingValues = padding,
                pageController = myPageNavHostController
            )
        }

        // Trade detail can also leave the section through the fake-report callback.
        composable<MyPageToOuterRoute.HistoryDetail> {
            MyTradeContentDetailScreen(
                bottomBarVM = bottomBarVM,
                paddingValues = padding,
                onMoveToFakeReport = moveToFakeReport,
                pageController = myPageNavHostController
            )
        }

        composable<MyPageToOuterRoute.CommunityActivityRecord> {
            CommunityActivityRecordScreen(
                bottomBarVM = bottomBarVM,
                paddingValues = padding,
                pageController = myPageNavHostController
            )
        }

        composable<MyPageToOuterRoute.MyTradeRecord> {
            MyPageOrderHistoryScreen(
                bottomBarVM = bottomBarVM,
                paddingValues = padding,
                pageController = myPageNavHostController
            )
        }

        composable<MyPageToOuterRoute.MyActivityRecord> {
            MyActivityRecordScreen(
                bottomBarVM = bottomBarVM,
                paddingValues = padding,
                pageController = myPageNavHostController
            )
        }

        composable<MyPageToOuterRoute.BlockUserList> {
            MyPageBlockUserListScreen(
                bottomBarVM = bottomBarVM,
                paddingValues = padding,
                pageController = myPageNavHostController
            )
        }

        composable<MyPageToOuterRoute.ChatList> {
            MyPageChatListScreen(
                bottomBarVM = bottomBarVM,
                paddingValues = padding,
                pageController = myPageNavHostController
            )
        }

        composable<MyPageToOuterRoute.ChatDetail> {
            ChatDetailRouteScreen(
                bottomBarVM = bottomBarVM,
                paddingValues = padding,
                pageController = myPageNavHostController
            )
        }

        composable<MyPageToOuterRoute.CommunityWrite> {
            CommunityWriteRouteScreen(
                paddingValues = padding,
                pageController = myPageNavHostController
            )
        }

        // Bookmarks receive login and sign-up callbacks so the screen can route users out to those
        // flows.
        composable<MyPageToOuterRoute.BookMark> {
            MyPageBookmarkScreen(
                bottomBarVM = bottomBarVM,
                paddingValues = padding,
                pageController = myPageNavHostController,
                onMoveToLogin = moveToLogin,
                onMoveToSignUp = moveToSignUp
            )
        }
    }
}
