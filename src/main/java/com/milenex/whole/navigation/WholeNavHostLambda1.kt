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
class WholeNavHostLambda1(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val moveToSignUp: (LoginType, String) -> Unit,
    private val moveToLogin:  () -> Unit,
    private val moveToMyPage: () -> Unit,
    private val wholeNavController: NavHostController,
    private val onBackPressed: () -> Unit,
)  {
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
        val navigateToBadgesCallback      = { navigateToBadges(wholeNavController) }
        // The five strings are forwarded by position as lang, uuid, lat, lng, userNo. All share
        // the String type, so reordering this lambda or navigateToWorldMap's parameters swaps
        // values without a compile error.
        val navigateToWorldMapCallback: (String, String, String, String, String) -> Unit =
            { lang, uuid, lat, lng, userNo ->
                navigateToWorldMap(
                    wholeNavController,
                    lang,
                    uuid,
                    lat,
                    lng,
                    userNo
                )
            }
        val navigateToNotificationListCallback = { navigateToNotificationList(wholeNavController) }
        val navigateToMyLabelsCallback = { navigateToMyLabels(wholeNavController) }
        val navigateToPreferredCategoryCallback = { navigateToPreferredCategory(wholeNavController) }
        val navigateToBookMarkCallback = { navigateToBookMark(wholeNavController) }
        // Typed callbacks carry the chosen type into the target route. Untyped ones always open
        // the same screen.
        val navigateToChatListCallback: (ChatListType) -> Unit = { type ->
            navigateToChatList(wholeNavController, type)
        }
        val navigateToCommunityDetailCallback: (CommunityType) -> Unit = { type ->
            navigateToCommunityDetail(wholeNavController, type)
        }
        val navigateToRankingCallback: (RankingType) -> Unit = { type ->
            navigateToRanking(wholeNavController, type)
        }
        val navigateToMagazineCallback = { navigateToMagazine(wholeNavController) }
        val navigateToEventCallback: (EventType) -> Unit = { type ->
            navigateToEvent(wholeNavController, type)
        }
        val navigateToPromotionCallback = { navigateToPromotion(wholeNavController) }
        val navigateToFakeReportCallback = { navigateToFakeReport(wholeNavController) }
        val navigateToHiddenTagServiceCallback: (HiddentagServiceType) -> Unit = { type ->
            navigateToHiddenTagService(wholeNavController, type)
        }
        val navigateToHiddenTagSNSCallback: (HiddentagSNSType) -> Unit = { type ->
            navigateToHiddenTagSNS(wholeNavController, type)
        }
        val navigateToCustomerCenterCallback: (CustomerCenterType) -> Unit = { type ->
            navigateToCustomerCenter(wholeNavController, type)
        }
        val navigateToETCCallback: (ETCType) -> Unit = { type ->
            navigateToETC(wholeNavController, type)
        }
        val navigateToSettingsCallback = { navigateToSettings(wholeNavController) }
        val navigateToCommonWebViewCallback: (String) -> Unit = { url ->
            navigateToCommonWebView(wholeNavController, url)
        }

        // The language change goes to bottomBarVM rather than the nav controller, and always
        // passes true.
        WholeRoute(
            padding                            = padding,
            onNavigateToLogin                  = onNavigateToLogin,
            onNavigateToEstablishedLogin       = onNavigateToEstablishedLogin,
            onNavigateToMypage                 = onNavigateToMypage,
            navigateToBadges                   = navigateToBadgesCallback,
            navigateToWorldMap                 = navigateToWorldMapCallback,
            navigateToNotificationList         = navigateToNotificationListCallback,
            navigateToMyLabels                 = navigateToMyLabelsCallback,
            navigateToPreferredCategory        = navigateToPreferredCategoryCallback,
            navigateToBookMark                 = navigateToBookMarkCallback,
            navigateToChatList                 = navigateToChatListCallback,
            navigateToCommunityDetail          = navigateToCommunityDetailCallback,
            navigateToRanking                  = navigateToRankingCallback,
            navigateToMagazine                 = navigateToMagazineCallback,
            navigateToEvent                    = navigateToEventCallback,
            navigateToPromotion                = navigateToPromotionCallback,
            navigateToFakeReport               = navigateToFakeReportCallback,
            navigateToHiddenTagService         = navigateToHiddenTagServiceCallback,
            navigateToHiddenTagSNS             = navigateToHiddenTagSNSCallback,
            navigateToCustomerCenter           = navigateToCustomerCenterCallback,
            navigateToETC                      = navigateToETCCallback,
            navigateToSettings                 = navigateToSettingsCallback,
            navigateToCommonWebView            = navigateToCommonWebViewCallback,
            changeLanguageCallback             = { bottomBarVM.changeLanguage(true) },
            onBackPressed = onBackPressed
        )
    }
}
