/*
 * Picks the screen for a hidden-tag service destination from the service type decoded from the
 * back-stack route. Each branch first runs its own bottom-bar effect once. GENUINE_STORE and
 * LUXURY_GENUINE_SHOP then compose their routes with the shared bottom-bar view model, the padding
 * and an up-navigation callback. The luxury shop also receives the login and sign-up callbacks
 * held by the class.
 */
package com.milenex.whole.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.HiddentagServiceType
import com.milenex.data.LoginType
import com.milenex.data.SystemCommonData
import com.milenex.genuinestore.GenuineStoreRoute
import com.milenex.luxurygenuineshop.LuxuryGenuineShopRoute

class WholeNavHostHiddenTagContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val wholeNavController: NavHostController,
    private val moveToLogin: () -> Unit,
    private val moveToSignUp: (LoginType, String) -> Unit
) {

    @Composable
    operator fun AnimatedContentScope.invoke(
        backStackEntry: NavBackStackEntry
    ) {
        val hiddentagServiceDetail = backStackEntry.toRoute<WholeNavigationToOuterRoute.HiddenTagServiceDetail>()
        val serviceType = hiddentagServiceDetail.hiddentagServiceType
        // Only the genuine-store branch uses this, appending it as the lang query parameter.
        val systemLang = SystemCommonData.getSystemLanguage(LocalContext.current)

        when(serviceType) {
            HiddentagServiceType.GENUINE_STORE -> {
                LaunchedEffect(Unit) {
                    genuineStoreBottomBarEffect(bottomBarVM)
                }
                // The genuine-store URL joins a fixed host, the service type's urlString and the
                // system language. The luxury shop below gets urlString alone, with no host or
                // language added.
                GenuineStoreRoute(
                    bottomBarVM,
                    padding,
                    "https://www.qr-service.example${serviceType.urlString}?lang=${systemLang}",
                    { wholeNavController.navigateUp() }
                )
            }
            HiddentagServiceType.LUXURY_GENUINE_SHOP -> {
                LaunchedEffect(Unit) {
                    luxuryBottomBarEffect(bottomBarVM)
                }
                LuxuryGenuineShopRoute(
                    bottomBarVM,
                    padding,
                    HiddentagServiceType.LUXURY_GENUINE_SHOP.urlString,
                    moveToLogin,
                    moveToSignUp,
                    { wholeNavController.navigateUp() }
                )
            }
            // DISTRIBUTION only sets the bottom bar and composes no content.
            HiddentagServiceType.DISTRIBUTION -> {
                LaunchedEffect(Unit) {
                    distributionBottomBarEffect(bottomBarVM)
                }
            }
        }
    }

}
