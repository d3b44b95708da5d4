/*
 * Hosts the customer-center detail destination. It reads the customer-center type from the typed
 * route in the back-stack entry and shows the bottom bar and scan button once on entry. It then
 * hands the type to CustomerCenterRoute and routes that screen's terms, report and back callbacks
 * to the root nav controller.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.whole.customerCenter.CustomerCenterRoute
import com.milenex.whole.navigation.WholeNavigationToOuterRoute
import com.milenex.whole.navigation.navigateToCustomerCenterReport
import com.milenex.whole.navigation.navigateToCustomerCenterTermsWebView

@Composable
fun AnimatedContentScope.CustomerCenterDetailRoute(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    navigator: MainNavigator,
    backStackEntry: NavBackStackEntry
) {

    // Keyed on Unit, so the bar flags are set once when this destination enters composition, not
    // on each recomposition.
    LaunchedEffect(Unit) {
        bottomBarVM.bottomBarVisibility = true
        bottomBarVM.hideScanFloatingButton = false
    }

    // toRoute decodes the arguments stored in the back-stack entry into a CustomerCenterDetail
    // object, so the type is whatever the navigating caller passed.
    val type =
        backStackEntry.toRoute<WholeNavigationToOuterRoute.CustomerCenterDetail>().customerCenterType

    CustomerCenterRoute(
        padding = padding,
        customerCenterType = type,
        moveToTermsWebView = { navigator.rootNavController.navigateToCustomerCenterTermsWebView(it) },
        onBackPressed = { navigator.rootNavController.navigateUp() },
        moveToReport = { navigator.rootNavController.navigateToCustomerCenterReport(it)},
    )
}
