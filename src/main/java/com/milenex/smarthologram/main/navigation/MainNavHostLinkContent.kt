/*
 * Shows one link URL taken from the navigation back stack on one of two screens: a standalone shop
 * screen when the URL contains either of two keywords, or a web view for any other URL. The
 * content reads the typed route argument, picks a branch, sets the bottom bar visibility for that
 * branch and hands back navigation to the shared root controller. Both branches get the same
 * padding.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.commonwebview.CommonWebViewRoute
import com.milenex.luxurygenuineshop.LuxuryGenuineShopRoute

/**
 * CommonPushNotificationRoutes.MoveWithLinkURL 라우트 컨텐츠.
 *
 * 1. 특정 기능을 호출하는 링크(`hiddenpick`, `hiddentagstore`)는 [LuxuryGenuineShopRoute] (독립형 화면) 으로,
 * 2. 그 외 일반 URL은 [CommonWebViewRoute] (웹뷰) 로 표시합니다.
 *
 * 두 경우 모두 [BottomBarVisibityViewModel]을 통해 하단 바 상태를 동기화하며,
 * 외부에서 받은 [padding]을 적용합니다.
 */
class MainNavHostLinkContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val navigator: MainNavigator
) : AnimatedContentComposable<CommonPushNotificationRoutes.MoveWithLinkURL> {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val linkURL =
            backStackEntry
                .toRoute<CommonPushNotificationRoutes.MoveWithLinkURL>().linkURL

        // This is a plain, case-sensitive substring match, so a keyword anywhere in the URL, even
        // inside a query string such as "?ref=hiddenpick", selects the shop branch.
        val isShopRoute =
            linkURL.contains("hiddenpick") || linkURL.contains("hiddentagstore")


        if (isShopRoute.not()) {
            // Because the key is Unit, the effect runs once when this branch enters composition
            // and does not rerun on recomposition.
            LaunchedEffect(Unit) {
                bottomBarVM.setBottomBarVisibility(true)
            }
            // The arguments are positional. Only the last lambda acts, popping the root back
            // stack, and the other callbacks do nothing.
            CommonWebViewRoute(
                padding,
                linkURL,
                {},
                {},
                { _, _ -> },
                {},
                {},
                { navigator.rootNavController.navigateUp() }
            )
        } else {
            // The shop branch hides the bottom bar and also passes the same view model into the
            // shop route.
            LaunchedEffect(Unit) {
                bottomBarVM.setBottomBarVisibility(false)
            }
            // Sign-up forwards its type and id unchanged to the root controller.
            LuxuryGenuineShopRoute(
                bottomBarVM = bottomBarVM,
                padding = padding,
                urlString = linkURL,
                moveToLogin = { navigator.rootNavController.navigateToLogin() },
                moveToSignUp = { type, id -> navigator.rootNavController.navigateToSignUp(type, id) },
                onExit = { navigator.rootNavController.navigateUp() }
            )
        }
    }
}
