package com.milenex.home.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.LoginType
import com.milenex.home.HomeRoute
import com.milenex.utils.Logger

/**
 * Wires the home screen's navigation callbacks to homeNavController, while passing through
 * callbacks that leave this graph.
 */
class HomeRouteContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val homeNavController: NavHostController,
    private val moveToMyPage: () -> Unit,
    private val moveToLogin: () -> Unit,
    private val moveToSignUp: (LoginType, String) -> Unit,
    private val moveToScan: () -> Unit,
    private val moveToWhole: () -> Unit,
    private val onFinishActivity: () -> Unit) {

    @Composable fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        // Collected with the lifecycle, so the value only updates while the screen is at least
        // started.
        val isBottomBarVisible = bottomBarVM.isBottomBarVisible.collectAsStateWithLifecycle()

        // 바텀바 표시 상태가 바뀔 때마다 바텀바와 스캔 버튼을 다시 표시
        LaunchedEffect(isBottomBarVisible.value) {
            // Keyed on the visibility value, so any hide while home is shown reruns this and shows
            // the bar again. The change back to true reruns it once more with the same value.
            bottomBarVM.setBottomBarVisibility(true) // 바텀바 나타남
            bottomBarVM.setHideScanFloatingButton(false)
        }

        // The back stack entry id is unique per entry, so each visit to home gets its own key.
        HomeRoute(
            keyId = backStackEntry.id,
            padding = padding,
            bottomBarVM = bottomBarVM,
            moveToMyPage = moveToMyPage,
            moveToCommunityDetail = { communityType, communityName -> navigateToCommunityDetail(homeNavController,communityType, communityName) },
            moveToCommunityList = { communityType -> navigateToCommunityList(homeNavController,communityType) },
            moveToRankingListWebView = { rankingType, rankingURL -> navigateToRankingList(homeNavController,rankingType, rankingURL) },
            moveToCommonWebView = { url -> navigateToCommonWebView(homeNavController,url) },
            moveToLogin = moveToLogin,
            moveToSignUp = moveToSignUp,
            moveToHiddentagServiceWebView = { hiddentagServiceType ->
                navigateToHiddenTagService(homeNavController,hiddentagServiceType)
            },
            moveToAppealForFakeWebView = { navigateToFakeReport(homeNavController) },
            moveToSettings = { navigateToSettings(homeNavController) },
            moveToRankingTopOfList = {rankingType -> navigateToRankingList(homeNavController, rankingType, "https://www.service.example:8050" + rankingType.urlString) },
            moveToScan = moveToScan,
            moveToWhole = moveToWhole,
            moveToCustomerCenter = { customerCenterType ->
                navigateToCustomerCenter(homeNavController,customerCenterType)
            },
            moveToETCWebView = { etcType -> navigateToETC(homeNavController,etcType) },
            moveToMagazineWebView = { navigateToMagazine(homeNavController) },
            moveToCommunityWrite = { name, productCode, communityType ->
                navigateToCommunityWrite(homeNavController,communityType, name, productCode)
            },
            moveToEventWebView = { eventType ->
                navigateToEvent(homeNavController,eventType)
            },
            moveToPromotionDetailWebView = {
                Logger.info("프로모션 리스트 화면 이동중")
                navigateToPromotionList(homeNavController)
            },
            moveToMyActivitiesWebView = { url -> navigateToMyActivities(homeNavController,url) },
            moveToNotification = { navigateToNotificationList(homeNavController) },
            moveToMobileWebView = { linkURL ->
                if(linkURL.contains("hiddenpick") || linkURL.contains("hiddentagstore")) {
                    // This is a substring match anywhere in the link, including a query string.
                    navigateWithLinkURL(homeNavController, linkURL)
                } else {
                    // Every other link opens in the common web view.
                    navigateToCommonWebView(homeNavController,linkURL)
                }
            },
            onFinishActivity = onFinishActivity
        )
    }
}
