/*
 * Chooses the hidden-tag service screen from the service type carried in the typed route. Each
 * branch first runs a one-time effect that sets up the shared bottom-bar view model for that
 * service. The genuine-store and luxury-shop branches then render web-backed screens whose
 * navigation callbacks go to the root nav controller.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.HiddentagServiceType
import com.milenex.data.SystemCommonData
import com.milenex.genuinestore.GenuineStoreRoute
import com.milenex.luxurygenuineshop.LuxuryGenuineShopRoute
import com.milenex.whole.navigation.WholeNavigationToOuterRoute

@Composable
fun AnimatedContentScope.HiddenTagServiceDetailRoute(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
    backStackEntry: NavBackStackEntry
) {

    val urlType = backStackEntry.toRoute<WholeNavigationToOuterRoute.HiddenTagServiceDetail>()
        .hiddentagServiceType


    // Read from the current context during composition and used only by the genuine-store URL.
    val langCode: String = SystemCommonData.getSystemLanguage(LocalContext.current)



    when (urlType) {

        HiddentagServiceType.GENUINE_STORE -> {

            LaunchedEffect(Unit) {
                genuineStoreBottomBarEffect(bottomBarVM)
            }

            // The URL joins a fixed host, the type's urlString path and the language code. For
            // example, a path of "/x" with langCode "en" gives host + "/x?lang=en".
            GenuineStoreRoute(
                bottomBarVM = bottomBarVM,
                padding = padding,
                urlString = "https://www.store-portal.example" + urlType.urlString + "?lang=$langCode",
                onBackPressed = { navigator.rootNavController.navigateUp() })

        }

        HiddentagServiceType.DISTRIBUTION -> {

            LaunchedEffect(Unit) {
                distributionBottomBarEffect(bottomBarVM)
            }

        }

        HiddentagServiceType.LUXURY_GENUINE_SHOP -> {
            LaunchedEffect(Unit) {
                luxuryGenuineShopBottomBarEffect(bottomBarVM)
            }

            // Here urlString is passed unchanged, with no host or language added. The sign-up
            // callback forwards the login type and email to the sign-up destination.
            LuxuryGenuineShopRoute(
                bottomBarVM = bottomBarVM,
                padding = padding,
                urlString = HiddentagServiceType.LUXURY_GENUINE_SHOP.urlString,
                moveToLogin = { navigator.rootNavController.navigateToLogin() },
                moveToSignUp = { loginType, email ->
                    navigator.rootNavController.navigateToSignUp(
                        loginType,
                        email
                    )
                },
                onExit = { navigator.rootNavController.navigateUp() }

            )
        }
    }

}
