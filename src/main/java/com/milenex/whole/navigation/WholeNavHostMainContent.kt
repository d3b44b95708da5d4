/*
 * Builds the whole section's screen content. Each time it enters composition it first triggers the
 * bottom-bar effect once, then hands WholeRoute a set of callbacks. Screens inside the section are
 * opened through the wholeNavController extension helpers. Sign-up, login and my-page leave
 * through callbacks the caller supplies, and the language button goes to bottomBarVM. The
 * constructor fixes the controller, view model and padding, so one instance serves every
 * composition of the destination. invoke must run inside a composition because it launches an
 * effect and emits WholeRoute.
 */
package com.milenex.whole.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.ChatListType
import com.milenex.data.CommunityType
import com.milenex.data.CustomerCenterType
import com.milenex.data.ETCType
import com.milenex.data.EventType
import com.milenex.data.HiddentagSNSType
import com.milenex.data.HiddentagServiceType
import com.milenex.data.LoginType
import com.milenex.data.RankingType
import com.milenex.whole.WholeRoute

/**
 * Body of the composable destination for the whole screen. Every in-section target is bound to
 * wholeNavController here, so WholeRoute only receives plain callbacks.
 */
class WholeNavHostMainContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val moveToSignUp: (LoginType, String) -> Unit,
    private val moveToLogin:  () -> Unit,
    private val moveToMyPage: () -> Unit,
    private val wholeNavController: NavHostController,
    private val onBackPressed: () -> Unit,
)  {
    /**
     * The parameters mirror those a navigation-compose destination body receives. All data used
     * below comes from the constructor.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Keyed on Unit, so the bottom-bar effect runs once each time this destination enters
        // composition, not on every recomposition. It is cancelled when the destination leaves.
        LaunchedEffect(Unit) {
            bottomBarVM.bottomBarEffect()
        }
        // Login, established-login and my-page actions pass through unchanged from the
        // constructor. Only the callbacks below go through wholeNavController.
        val onNavigateToLogin             = moveToSignUp
        val onNavigateToEstablishedLogin  = moveToLogin
        val onNavigateToMypage            = moveToMyPage
        // Each argument-free callback wraps a single helper call. Every tap pushes one new entry
        // on wholeNavController, so two quick taps push two copies of the screen.
        val navigateToBadgesCallback      = { wholeNavController.navigateToBadges() }
        // The five strings are forwarded by position as lang, uuid, lat, lng, userNo. All share
        // the String type, so reordering this lambda or navigateToWorldMap's parameters swaps
        // values without a compile error.
        val navigateToWorldMapCallback: (String, String, String, String, String) -> Unit =
            { lang, uuid, lat, lng, userNo ->
                wholeNavController.navigateToWorldMap(
                    lang,
                    uuid,
                    lat,
                    lng,
                    userNo
                )
            }
        val navigateToNotificationListCallback = { wholeNavController.navigateToNotificationList() }
        val navigateToMyLabelsCallback = { wholeNavController.navigateToMyLabels() }
        val navigateToPreferredCategoryCallback = { wholeNavController.navigateToPreferredCategory() }
        val navigateToBookMarkCallback = { wholeNavController.navigateToBookMark() }
        // Typed callbacks carry the chosen type into the target route. Untyped ones always open
        // the same screen.
        val navigateToChatListCallback: (ChatListType) -> Unit = { type ->
            wholeNavController.navigateToChatList(type)
        }
        // The CommunityType value becomes the communityType argument of the CommunityDetail route.
        val navigateToCommunityDetailCallback: (CommunityType) -> Unit = { type ->
            wholeNavController.navigateToCommunityDetail(type)
        }
        // This leads to the RankingList route, with rankingType as its argument.
        val navigateToRankingCallback: (RankingType) -> Unit = { type ->
            wholeNavController.navigateToRanking(type)
        }
        val navigateToMagazineCallback = { wholeNavController.navigateToMagazine() }
        // This leads to the EventDetail route keyed by the EventType. Magazine and promotion
        // instead open list routes that take no argument.
        val navigateToEventCallback: (EventType) -> Unit = { type ->
            wholeNavController.navigateToEvent(type)
        }
        val navigateToPromotionCallback = { wholeNavController.navigateToPromotion() }
        val navigateToFakeReportCallback = { wholeNavController.navigateToFakeReport() }
        // The HiddentagServiceType becomes the argument of the HiddenTagServiceDetail route.
        val navigateToHiddenTagServiceCallback: (HiddentagServiceType) -> Unit = { type ->
            wholeNavController.navigateToHiddenTagService(type)
        }
        // Unlike the other typed callbacks, this pushes no route of its own.
        // navigateToHiddenTagSNS turns the type into a page address and opens CommonWebView.
        val navigateToHiddenTagSNSCallback: (HiddentagSNSType) -> Unit = { type ->
            wholeNavController.navigateToHiddenTagSNS(type)
        }
        // The CustomerCenterType selects the CustomerCenterDetail route, not the report or terms
        // routes.
        val navigateToCustomerCenterCallback: (CustomerCenterType) -> Unit = { type ->
            wholeNavController.navigateToCustomerCenter(type)
        }
        val navigateToETCCallback: (ETCType) -> Unit = { type ->
            wholeNavController.navigateToETC(type)
        }
        // Settings takes no argument, so every call pushes an equal Settings route object.
        val navigateToSettingsCallback = { wholeNavController.navigateToSettings() }
        // The url goes to the CommonWebView route exactly as WholeRoute supplies it, with no
        // checks here.
        val navigateToCommonWebViewCallback: (String) -> Unit = { url ->
            wholeNavController.navigateToCommonWebView(url)
        }

        // The language change goes to bottomBarVM rather than the nav controller, and always
        // passes true.
        WholeRoute(
            padding                            = padding,
            moveToSignup                       = onNavigateToLogin,
            moveToLogin                        = onNavigateToEstablishedLogin,
            moveToMyPage                       = onNavigateToMypage,
            onClickBadge                       = navigateToBadgesCallback,
            moveToWorldMap                     = navigateToWorldMapCallback,
            moveToNotification                 = navigateToNotificationListCallback,
            onClickMyLabel                     = navigateToMyLabelsCallback,
            onClickFavoriteCategory            = navigateToPreferredCategoryCallback,
            onClickBookMark                    = navigateToBookMarkCallback,
            moveToChat                         = navigateToChatListCallback,
            moveToCommunityDetail              = navigateToCommunityDetailCallback,
            moveToRankingList                  = navigateToRankingCallback,
            moveToMagazine                     = navigateToMagazineCallback,
            moveToEvent                        = navigateToEventCallback,
            moveToPromotion                    = navigateToPromotionCallback,
            moveToFakeReport                   = navigateToFakeReportCallback,
            moveToHiddenTagService             = navigateToHiddenTagServiceCallback,
            moveToHiddenTagSNSType             = navigateToHiddenTagSNSCallback,
            moveToCustomerCenter               = navigateToCustomerCenterCallback,
            moveToETC                          = navigateToETCCallback,
            moveToSetting                      = navigateToSettingsCallback,
            moveToCommonWebView                = navigateToCommonWebViewCallback,
            onClickLanguage                    = { bottomBarVM.changeLanguage(true) },
            onBackPressed = onBackPressed
        )
    }
}
