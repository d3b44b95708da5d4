/*
 * Renders the customer-center destination of the whole nav graph. On entry it runs the
 * customer-center bottom-bar effect once and reads the customer-center type from the typed
 * back-stack route. It then passes that type to CustomerCenterRoute, with callbacks that open the
 * terms web view or the report screen on the whole controller, or pop back.
 */
package com.milenex.whole.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.whole.customerCenter.CustomerCenterRoute

class WholeNavHostCustomerCenterContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val wholeNavController: NavHostController,
) {

    @Composable
    operator fun AnimatedContentScope.invoke(
        backStackEntry: NavBackStackEntry,
    ) {
        // Keyed on Unit, so the bar effect runs once when this entry enters composition, not on
        // each recomposition.
        LaunchedEffect(Unit) {
            customerCenterBottomBarEffect(bottomBarVM)
        }

        val cc = backStackEntry.toRoute<WholeNavigationToOuterRoute.CustomerCenterDetail>().customerCenterType

        CustomerCenterRoute(
            padding,
            cc,
            { wholeNavController.navigateToCustomerCenterTermsWebView(it) },
            { wholeNavController.navigateToCustomerCenterReport(it) },
            { wholeNavController.navigateUp() })
    }

}
