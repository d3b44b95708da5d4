/*
 * Builds the home destination: HomeRouteContent holds the bottom bar view model, padding, the home
 * NavHostController and the outer navigation callbacks, and its composable invoke renders
 * HomeRoute with them. Some callbacks are passed through unchanged, while most home actions become
 * navigate calls on homeNavController. Before rendering, invoke watches the shared bottom bar
 * visibility state and forces the bar and the scan button to be shown again. The bottomBarVM
 * passed to HomeRoute is the same instance whose flag this screen resets.
 */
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

    /**
     * Takes the arguments of a navigation destination's content lambda; only the back stack
     * entry's id is forwarded to HomeRoute.
     */
    @Composable fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        // The collected State both triggers recomposition and serves as the effect key below, so
        // any change to the flag restarts the effect.
        val isBottomBarVisible = bottomBarVM.isBottomBarVisible.collectAsStateWithLifecycle()

        // 바텀바 표시 상태가 바뀔 때마다 바텀바와 스캔 버튼을 다시 표시
        LaunchedEffect(isBottomBarVisible.value) {
            // The effect runs on first composition and again whenever the flag changes. So a false
            // written while this screen is composed, for example by hideBottomBar, is set back to
            // true.
            bottomBarVM.setBottomBarVisibility(true) // 바텀바 나타남
            bottomBarVM.setHideScanFloatingButton(false)
        }

        // moveToRankingList builds its URL by prefixing a fixed service base URL to
        // rankingType.urlString. moveToRankList instead receives the full URL from the caller.
        HomeRoute(
            backStackEntryId = backStackEntry.id,
            padding = padding,
            bottomVM = bottomBarVM,
            moveToMyPage = moveToMyPage,
            moveToCommunityDetail = { communityType, communityName -> homeNavController.navigateToCommunityDetail(communityType, communityName) },
            moveToCommunityList = { communityType -> homeNavController.navigateToCommunityList(communityType) },
            moveToRankList = { rankingType, rankingURL -> homeNavController.navigateToRankingList(rankingType, rankingURL) },
            moveToCommonWebView = { url -> homeNavController.navigateToCommonWebView(url) },
            moveToLogin = moveToLogin,
            moveToSignUp = moveToSignUp,
            moveToHiddenTagService = { hiddentagServiceType ->
                homeNavController.navigateToHiddenTagService(hiddentagServiceType)
            },
            moveToFakeReport = { homeNavController.navigateToFakeReport() },
            moveToSetting = { homeNavController.navigateToSettings() },
            moveToRankingList = {rankingType -> homeNavController.navigateToRankingList(rankingType, "https://www.service.example:8050" + rankingType.urlString) },
            moveToScan = moveToScan,
            moveToWhole = moveToWhole,
            moveToCustomerCenter = { customerCenterType ->
                homeNavController.navigateToCustomerCenter(customerCenterType)
            },
            moveToETC = { etcType -> homeNavController.navigateToETC(etcType) },
            moveToMagazine = { homeNavController.navigateToMagazine() },
            moveToCommunityWrite = { name, productCode, communityType ->
                homeNavController.navigateToCommunityWrite(communityType, name, productCode)
            },
            moveToEvent = { eventType ->
                homeNavController.navigateToEvent(eventType)
            },
            moveToPromotionList = {
                Logger.info("프로모션 리스트 화면 이동중")
                homeNavController.navigateToPromotionList()
            },
            moveToMyActivities = { url -> homeNavController.navigateToMyActivities(url) },
            moveToNotificationList = { homeNavController.navigateToNotificationList() },
            moveToLuxuryGenuineShop = { linkURL ->
                if(linkURL.contains("hiddenpick") || linkURL.contains("hiddentagstore")) {
                    // This uses a case-sensitive substring match anywhere in the link. A URL
                    // containing "hiddenpick" or "hiddentagstore", even in a query parameter, goes
                    // to navigateWithLinkURL.
                    homeNavController.navigateWithLinkURL(linkURL)
                } else {
                    // Every other link opens in the common web view, the same as
                    // moveToCommonWebView.
                    homeNavController.navigateToCommonWebView(linkURL)
                }
            },
            onFinishActivity = onFinishActivity
        )
    }
}
