/*
 * Renders the home graph's hidden-tag service detail destination, picking what to show from the
 * HiddentagServiceType stored in the typed route of the back stack entry. The class is built once
 * with the shared bottom bar view model, padding, nav controller and login and sign-up callbacks.
 * Its invoke is then used as the composable content for that destination. Each branch first sets
 * bottom bar and scan button visibility in a one-shot effect. For two of the types it then hands
 * off to a route screen whose back or exit action navigates up.
 */
package com.milenex.home.navigation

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

internal class HiddenTagServiceDetailContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val homeNavController: NavHostController,
    private val moveToLogin: () -> Unit,
    private val moveToSignUp: (LoginType, String) -> Unit
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // toRoute decodes the destination's serializable arguments from the back stack entry, so
        // this entry must have been navigated to with HiddenTagServiceDetail.
        val hiddentagServiceType = backStackEntry.toRoute<HomeToOtherRoute.HiddenTagServiceDetail>().hiddentagServiceType
        val context = LocalContext.current
        // This is read on every recomposition and only feeds the lang query parameter of the
        // genuine store URL.
        val currentDeviceSystemLanguage =
            SystemCommonData.getSystemLanguage(context)
        when(hiddentagServiceType) {
            HiddentagServiceType.DISTRIBUTION -> {
                // Because it is keyed on Unit, it runs once when this branch enters composition
                // and is not relaunched on recomposition.
                LaunchedEffect(Unit) {
                    bottomBarVM.setBottomBarVisibility(true)
                    bottomBarVM.setHideScanFloatingButton(false)
                }

            }
            HiddentagServiceType.GENUINE_STORE -> {
                LaunchedEffect(Unit) {
                    bottomBarVM.setBottomBarVisibility(true)
                    bottomBarVM.setHideScanFloatingButton(false)
                }
                GenuineStoreRoute(
                    bottomBarVM = bottomBarVM,
                    padding = padding,
                    urlString = "https://www.service.example"+hiddentagServiceType.urlString+"?lang=${currentDeviceSystemLanguage}",
                    onBackPressed = {
                        homeNavController.navigateUp()
                    },
                )
            }

            HiddentagServiceType.LUXURY_GENUINE_SHOP -> {
                LaunchedEffect(Unit) {
                    // Unlike the other types, the luxury shop hides both the bottom bar and the
                    // scan floating button while it is shown.
                    bottomBarVM.setBottomBarVisibility(false)
                    bottomBarVM.setHideScanFloatingButton(true)
                }
                // Gets the type's urlString unchanged, with no host prefix or lang parameter, and
                // forwards the login and sign-up callbacks given at construction.
                LuxuryGenuineShopRoute(
                    bottomBarVM = bottomBarVM,
                    padding = padding,
                    urlString = HiddentagServiceType.LUXURY_GENUINE_SHOP.urlString,
                    moveToLogin = moveToLogin,
                    moveToSignUp = moveToSignUp,
                    onExit = {
                        homeNavController.navigateUp()
                    }
                )
            }
        }
    }
}
