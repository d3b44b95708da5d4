/*
 * Composable content of the promotion participate destination. It keeps the bottom bar hidden,
 * reads notificationId from the entry's typed route and hands it to
 * InnerPromotionParticipateRoute. A finished participation opens the landing screen with the
 * participant's data, back pops this entry with navigateUp, and the login callback is passed
 * through.
 */
package com.milenex.home.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.toRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.request.ParticipatePromotion
import com.milenex.hiddentag.promotionparticipate.InnerPromotionParticipateRoute

class HomeNavHostPromotionParticipateContent {
    /**
     * Unlike the list content, moveToLogin comes before homeNavController here, so positional
     * callers have to follow this order.
     */
    @Composable
    operator fun AnimatedContentScope.invoke(
        bottomBarVM: BottomBarVisibityViewModel,
        padding: PaddingValues,
        moveToLogin: () -> Unit,
        homeNavController: NavHostController,
        it: NavBackStackEntry
    ) {
        // Keyed on the collected visibility, so the effect re-runs each time the bar is shown
        // again and keeps it hidden on this screen.
        val isVisibile by bottomBarVM.isBottomBarVisible().collectAsStateWithLifecycle()
        // Trace: something shows the bar, the key turns true, and the effect restarts and writes
        // false. The next run writes false again, the key stays false, and nothing restarts. Going
        // back to the list lets the list's own effect show the bar again.
        LaunchedEffect(isVisibile) {
            bottomBarVM.setBottomBarVisibility(false)
        }
        // notificationId comes from the typed PromotionParticipate route of this entry.
        val param = it.toRoute<HomeToOtherRoute.PromotionParticipate>()
        val id = param.notificationId
        // Popping PromotionParticipate inclusive removes this screen before the landing screen
        // opens, so back from the landing screen skips it. Link clicks do nothing here.
        InnerPromotionParticipateRoute(
            padding = padding,
            notificationId = id,
            moveToPromotionResult = { data: ParticipatePromotion ->
                homeNavController.navigateToPromotionLanding(
                    data.promotionInfoNo,
                    data.pushTokenInfoNo,
                    data.userAddress,
                    data.userBirthYear,
                    data.userContact,
                    data.userMasterNo,
                    data.userName,
                    data.gpsData,
                    NavOptions.Builder()
                        .setPopUpTo<HomeToOtherRoute.PromotionParticipate>(true)
                        .build()
                )
            },
            onClickTerms = {
                // no use
            },
            onBackPressed = {
                homeNavController.navigateUp()
            },
            moveToLogin = { moveToLogin() }
        )
    }
}
