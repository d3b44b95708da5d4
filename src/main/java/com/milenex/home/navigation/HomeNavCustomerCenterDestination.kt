/*
 * Shows the customer-center detail screen for a home navigation entry. When it enters composition
 * it sets the shared bottom-bar state once. It then decodes the center type from the entry's typed
 * route and gives CustomerCenterRoute callbacks that push the terms web view or the report screen,
 * or pop the back stack.
 */
package com.milenex.home.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.CustomerCenterType
import com.milenex.data.CustomerTermsType
import com.milenex.home.customerCenter.CustomerCenterRoute

class HomeNavCustomerCenterDestination(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val homeNavController: NavHostController
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

        // Runs once per entry into composition; the view model is used only here and is not passed
        // on to CustomerCenterRoute.
        LaunchedEffect(Unit) {
            bottomBarVM.setBottomBarVisibility(true)
            bottomBarVM.setHideScanFloatingButton(false)
        }
        // toRoute deserializes the entry's arguments into the CustomerCenterDetail route class.
        val customerCenterType = backStackEntry.toRoute<HomeToOtherRoute.CustomerCenterDetail>().customerCenterType
        val onTerms = { termsType: CustomerTermsType ->
            homeNavController.navigateToCustomerCenterTermsWebView(termsType)
        }
        val onReport = { centerType: CustomerCenterType -> homeNavController.navigateToCustomerCenterReport(centerType) }
        val onBack: () -> Unit = { homeNavController.navigateUp() }

        CustomerCenterRoute(
            padding = padding,
            customerCenterType = customerCenterType,
            moveToTermsWebView = onTerms,
            moveToReport = onReport,
            onBackPressed = onBack
        )

    }

}
