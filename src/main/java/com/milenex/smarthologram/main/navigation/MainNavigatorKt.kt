/*
 * Navigation helpers on NavController that build typed route objects and pass them to one of two
 * guarded navigate functions. The guards navigate only when the current back stack entry is at
 * least STARTED. Otherwise they log an error and, on the main thread, wait a delay and check once
 * more before giving up. rememberMainNavigator wraps a remembered controller for the bottom-tab
 * host.
 */
package com.milenex.smarthologram.main.navigation

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.compose.rememberNavController
import com.milenex.data.LoginType
import com.milenex.mypage.navigation.MyPageNavigateMainRoute
import com.milenex.mypage.navigation.MyPageNavigationRoute
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Only loginType and id are required; email defaults to empty, accessToken to null and isNaver to
 * false, and all five go into the SignUp route unchanged.
 */
fun NavController.navigateToSignUp(
    loginType: LoginType,
    id: String,
    email: String = "",
    accessToken: String? = null,
    isNaver: Boolean = false
) {
    this.safeCommonNavigate(
        CommonUserInfoRoutes.SignUp(
            loginType,
            id,
            email,
            accessToken,
            isNaver
        )
    )
}

fun NavController.navigateToSignUpInput() {
    this.safeCommonNavigate(CommonUserInfoRoutes.SignUpInput)
}

/**
 * navOptions passes straight through, so callers can pop screens on the way; the sign-up screen
 * uses this to remove itself.
 */
fun NavController.navigateToLogin(navOptions: NavOptions? = null) {
    this.safeCommonNavigate(CommonUserInfoRoutes.Login, navOptions = navOptions)
}

/**
 * My-page routes are MyPageNavigationRoute, not CommonRoutes, so they go through
 * safeMyPageNavigate, which takes no navOptions.
 */
fun NavController.navigateToMyPage() {
    this.safeMyPageNavigate(MyPageNavigateMainRoute.Main)
}

fun NavController.navigateToFindPassword() {
    this.safeCommonNavigate(CommonUserInfoRoutes.FindPassword)
}

fun NavController.navigateToNotificationDetail(id: Long){
    safeCommonNavigate(CommonPushNotificationRoutes.NotificationDetail(id))
}
fun NavController.navigateToPromotionParticipate(id: Long) {
    safeCommonNavigate(CommonPushNotificationRoutes.PromotionParticipate(id))
}
fun NavController.navigateWithLinkURL(linkURL: String) {
    safeCommonNavigate(CommonPushNotificationRoutes.MoveWithLinkURL(linkURL))
}

fun NavController.navigateToPromotionLanding(
    promotionId    : Int,
    pushTokenInfoNo: Int?,
    userAddress    : String,
    userBirthYear  : String,
    userContact    : String,
    userMasterNo   : String?,
    userName       : String,
    gpsData        : String?,
    navOptions: NavOptions?
) {
    // promotionId is stored as promotionInfoNo; every other argument keeps its name and
    // nullability.
    safeCommonNavigate(CommonPushNotificationRoutes.PromotionLanding(
        promotionInfoNo = promotionId,
        pushTokenInfoNo = pushTokenInfoNo,
        userAddress     = userAddress,
        userBirthYear   = userBirthYear,
        userContact     = userContact,
        userMasterNo    = userMasterNo,
        userName        = userName,
        gpsData         = gpsData
    ), navOptions = navOptions)
}

@Composable
fun rememberMainNavigator(): MainNavigator {
    // rememberNavController keeps one controller across recompositions, so navigators built here
    // all point at the same back stack.
    return MainNavigator(rememberNavController())
}

fun NavController.safeCommonNavigate(
    route: CommonRoutes,
    delayMillis: Long = 1000,
    navOptions: NavOptions? = null
) {
    // The entry is captured once, so the delayed retry checks this same entry's lifecycle, not
    // whichever entry is current a second later. With no entry, both null-safe checks are false:
    // two errors are logged and nothing navigates.
    val currentEntry = currentBackStackEntry
    if (currentEntry?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true) {
        navigate(route, navOptions)
    } else {
        Log.e("NavigationError", "Cannot navigate: Current BackStackEntry is not in a valid state. Retrying in $delayMillis ms.")
        // The scope is not tied to any lifecycle. Example with the default 1000 ms: if the entry
        // reaches STARTED within that time, the route is navigated once after the delay. Otherwise
        // the route is dropped after the second log.
        CoroutineScope(Dispatchers.Main).launch {
            delay(delayMillis)
            if (currentEntry?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true) {
                navigate(route, navOptions)
            } else {
                Log.e("NavigationError", "Retry failed: BackStackEntry is still not in a valid state.")
            }
        }
    }
}



/**
 * Same guard, single delayed retry and logging as safeCommonNavigate, but for my-page routes and
 * without navOptions.
 */
fun NavController.safeMyPageNavigate(
    route: MyPageNavigationRoute,
    delayMillis: Long = 1000
) {
    val currentEntry = currentBackStackEntry
    if (currentEntry?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true) {
        navigate(route)
    } else {
        Log.e("NavigationError", "Cannot navigate: Current BackStackEntry is not in a valid state. Retrying in $delayMillis ms.")
        CoroutineScope(Dispatchers.Main).launch {
            delay(delayMillis)
            if (currentEntry?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true) {
                navigate(route)
            } else {
                Log.e("NavigationError", "Retry failed: BackStackEntry is still not in a valid state.")
            }
        }
    }
}
