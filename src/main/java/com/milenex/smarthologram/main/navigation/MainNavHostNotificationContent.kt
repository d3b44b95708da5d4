/*
 * Shows the notification list and turns each of its navigation callbacks into a call on the shared
 * root nav controller. The bottom bar is made visible when the content enters composition. Then
 * each callback maps to one destination: going up, login, notification detail, promotion
 * participation or promotion landing. Only the landing call needs extra setup, unpacking the
 * promotion data field by field and changing the back stack.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptions
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.notificationlist.NotificationListRoute
import com.milenex.whole.navigation.WholeNavigationToOuterRoute
import com.milenex.whole.navigation.navigateToPromotionLanding

/**
 * MainRoutes.Notification 라우트 컨텐츠
 *
 * 알림 내역 목록 화면을 표시합니다.
 * 알림 상세, 프로모션 참여, 프로모션 랜딩 화면으로의 이동을 처리합니다.
 *
 * @param bottomBarVM BottomBarVisibityViewModel (하단 바 표시 상태 동기화 목적)
 */
class MainNavHostNotificationContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val navigator: MainNavigator
) : AnimatedContentComposable<MainRoutes.Notification> {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // The effect runs once when the content enters composition. It shows the bar again even if
        // the previous destination hid it, as the shop branch of the link content does.
        LaunchedEffect(Unit) {
            bottomBarVM.setBottomBarVisibility(true)
        }
        // Detail and participation forward the callback argument unchanged. For landing, popUpTo
        // with inclusive set to true removes the PromotionParticipate entry and everything above
        // it before navigating, so pressing back on the landing screen does not return to
        // participation.
        NotificationListRoute(
            padding = padding,
            onNavigateUp = { navigator.rootNavController.navigateUp() },
            navigateToLogin = { navigator.rootNavController.navigateToLogin() },
            navigateToNotificationDetail = {
                navigator.rootNavController.navigateToNotificationDetail(it)
            },
            navigateToPromotionParticipate = {
                navigator.rootNavController.navigateToPromotionParticipate(it)
            },
            navigateToPromotionLanding = { promotionData ->
                navigator.rootNavController.navigateToPromotionLanding(
                    promotionData.promotionInfoNo,
                    promotionData.pushTokenInfoNo,
                    promotionData.userAddress,
                    promotionData.userBirthYear,
                    promotionData.userContact,
                    promotionData.userMasterNo,
                    promotionData.userName,
                    promotionData.gpsData,
                    NavOptions.Builder()
                        .setPopUpTo<WholeNavigationToOuterRoute.PromotionParticipate>(inclusive = true)
                        .build()
                )
            }
        )
    }
}
