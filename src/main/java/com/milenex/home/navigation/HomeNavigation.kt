/*
 * Builds typed routes for screens reached from home and funnels every one of them through
 * safeHomeNavigate, which navigates only when the current back stack entry is at least STARTED.
 * Each navigateTo function wraps its arguments in a HomeToOtherRoute value. Only
 * navigateToPromotionLanding passes its own NavOptions; the other wrappers use none and the
 * default 1000 ms retry delay. When the entry is not ready, a coroutine on the main dispatcher
 * waits and checks that same entry once more before navigating or giving up with a log line.
 */
package com.milenex.home.navigation

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.milenex.data.ChatListType
import com.milenex.data.CommunityType
import com.milenex.data.CustomerCenterType
import com.milenex.data.CustomerTermsType
import com.milenex.data.ETCType
import com.milenex.data.EventType
import com.milenex.data.HiddentagServiceType
import com.milenex.data.RankingType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun NavController.navigateToCommunityDetail(
    communityType: CommunityType,
    url: String,
) {
    // Like every wrapper here, this only builds the route object; lifecycle checks and the retry
    // happen in safeHomeNavigate.
    safeHomeNavigate(HomeToOtherRoute.CommunityDetail(communityType, url))
}

fun NavController.navigateToCommunityList(url: String) {
    safeHomeNavigate(HomeToOtherRoute.CommunityList(url))
}

fun NavController.navigateToCommunityWrite(
    communityType: CommunityType,
    postNo: Int?,
    userNo: Int?,
) {
    // Nullable postNo and userNo are forwarded unchanged, so how null is treated is decided by
    // CommunityWrite.
    safeHomeNavigate(HomeToOtherRoute.CommunityWrite(communityType, postNo, userNo))
}

fun NavController.navigateToChatDetail(
    url: String,
    chatListType: ChatListType?,
) {
    safeHomeNavigate(HomeToOtherRoute.ChatDetail(url, chatListType))
}

fun NavController.navigateToChatList(type: ChatListType) {
    safeHomeNavigate(HomeToOtherRoute.ChatList(type))
}

fun NavController.navigateToRankingList(
    rankingType: RankingType?,
    url: String,
) {
    safeHomeNavigate(HomeToOtherRoute.RankingList(rankingType, url))
}

fun NavController.navigateToCommonWebView(url: String) {
    safeHomeNavigate(HomeToOtherRoute.CommonWebView(url))
}

/**
 * Argument-free routes such as FakeReport and Settings are objects, so every call navigates to the
 * same route value.
 */
fun NavController.navigateToFakeReport() {
    safeHomeNavigate(HomeToOtherRoute.FakeReport)
}

fun NavController.navigateToSettings() {
    safeHomeNavigate(HomeToOtherRoute.Settings)
}

fun NavController.navigateToPromotionList() {
    safeHomeNavigate(HomeToOtherRoute.PromotionList)
}

fun NavController.navigateToPromotionDetail(
    path: String,
    detail: String,
    isPart: Boolean,
) {
    safeHomeNavigate(HomeToOtherRoute.PromotionDetail(path, detail, isPart))
}

fun NavController.navigateToMyActivities(url: String) {
    safeHomeNavigate(HomeToOtherRoute.MyActivities(url))
}

fun NavController.navigateToMagazine() {
    safeHomeNavigate(HomeToOtherRoute.Magazine)
}

fun NavController.navigateToETC(etcType: ETCType) {
    safeHomeNavigate(HomeToOtherRoute.ETCDetail(etcType))
}

fun NavController.navigateToEvent(eventType: EventType) {
    safeHomeNavigate(HomeToOtherRoute.EventDetail(eventType))
}

fun NavController.navigateToCustomerCenterTermsWebView(customerTermsType: CustomerTermsType) {
    safeHomeNavigate(HomeToOtherRoute.CustomerCenterTermsWebView(customerTermsType))
}

fun NavController.navigateToCustomerCenterReport(customerCenterType: CustomerCenterType) {
    safeHomeNavigate(HomeToOtherRoute.CustomerCenterReportDetail(customerCenterType))
}

fun NavController.navigateToHiddenTagService(serviceType: HiddentagServiceType) {
    safeHomeNavigate(HomeToOtherRoute.HiddenTagServiceDetail(serviceType))
}

fun NavController.navigateToCustomerCenter(customerCenterType: CustomerCenterType) {
    safeHomeNavigate(HomeToOtherRoute.CustomerCenterDetail(customerCenterType))
}

fun NavController.navigateToNotificationList() {
    safeHomeNavigate(HomeToOtherRoute.NotificationList)
}

fun NavController.navigateToNotificationDetail(id: Long) {
    safeHomeNavigate(HomeToOtherRoute.NotificationDetail(id))
}

fun NavController.navigateToPromotionParticipate(id: Long) {
    safeHomeNavigate(HomeToOtherRoute.PromotionParticipate(id))
}

/**
 * The link is passed through as given, with no parsing or checking here.
 */
fun NavController.navigateWithLinkURL(linkURL: String) {
    safeHomeNavigate(HomeToOtherRoute.MoveWithLinkURL(linkURL))
}

fun NavController.navigateToPromotionLanding(
    promotionId: Int,
    pushTokenInfoNo: Int?,
    userAddress: String,
    userBirthYear: String,
    userContact: String,
    userMasterNo: String?,
    userName: String,
    gpsData: String?,
    navOptions: NavOptions?
) {
    // promotionId is renamed to promotionInfoNo in the route, and the caller's navOptions are
    // forwarded.
    safeHomeNavigate(
        route = HomeToOtherRoute.PromotionLanding(
            promotionInfoNo = promotionId,
            pushTokenInfoNo = pushTokenInfoNo,
            userAddress = userAddress,
            userBirthYear = userBirthYear,
            userContact = userContact,
            userMasterNo = userMasterNo,
            userName = userName,
            gpsData = gpsData
        ),
        navOptions = navOptions,
    )
}

fun NavController.safeHomeNavigate(
    route: HomeNavigationRoute,
    delayMillis: Long = 1000L,
    navOptions: NavOptions? = null,
) {
    // The entry is captured once so the delayed retry checks this entry, not whichever one is
    // current later. If the back stack is empty, this is null and both checks fail.
    val currentEntry = currentBackStackEntry
    // The call chain is nullable, so comparing with true treats a null entry or state as not
    // ready. STARTED and RESUMED pass, while CREATED fails.
    if (currentEntry?.lifecycle?.currentState?.isAtLeast(
            Lifecycle.State.STARTED,
        ) == true
    ) {
        navigate(route, navOptions)
    } else {
        Log.e(
            "NavigationError",
            "Cannot navigate: Current BackStackEntry is not in a valid state. Retrying in $delayMillis ms.",
        )

        // Retry once after the delay, checking the same back stack entry again
        CoroutineScope(Dispatchers.Main).launch {
            // delay suspends rather than blocking the main thread. With the default, a request
            // made while the entry is CREATED navigates about 1000 ms later if the entry has
            // reached STARTED by then.
            delay(delayMillis)
            if (currentEntry?.lifecycle?.currentState?.isAtLeast(
                    Lifecycle.State.STARTED,
                ) == true
            ) {
                navigate(route, navOptions)
            } else {
                // No further attempt follows, so the route is dropped here.
                Log.e(
                    "NavigationError",
                    "Retry failed: BackStackEntry is still not in a valid state.",
                )
            }
        }
    }
}
