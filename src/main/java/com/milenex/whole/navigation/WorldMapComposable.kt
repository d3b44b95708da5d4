/*
 * Shows the world map screen as a navigation destination. It reads the language, unique id,
 * coordinates and user number from the WorldMap route and hides the bottom bar. It then builds a
 * query string that WorldScanMapRoute receives alongside a base URL, together with the shared view
 * model and a back callback.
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
import com.milenex.smarthologram.utills.CommonData
import com.milenex.worldscanmap.WorldScanMapRoute

class WorldMapComposable(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val wholeNavController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val lang = entry.toRoute<WholeNavigationToOuterRoute.WorldMap>().lang
        val uniqueNo = entry.toRoute<WholeNavigationToOuterRoute.WorldMap>().uuid
        val lat = entry.toRoute<WholeNavigationToOuterRoute.WorldMap>().lat
        val lng = entry.toRoute<WholeNavigationToOuterRoute.WorldMap>().lng
        val userNo = entry.toRoute<WholeNavigationToOuterRoute.WorldMap>().userNo

        // Keyed on Unit, this runs only when the destination first enters composition, not again
        // if the bar is shown later.
        LaunchedEffect(Unit) { bottomBarVM.setBottomBarVisibility(false) }

        // Values go in as-is through string templates, with no encoding; for example, lat 37.5 and
        // lng 127.0 give lat=37.5&lng=127.0. user_country is sent empty, and version comes from
        // CommonData.APP_VERSION.
        val data = "auth=0&" +
                "uniqno=$uniqueNo&" +
                "flag=0&" +
                "lang=$lang&" +
                "lat=$lat&" +
                "lng=$lng&" +
                "user_no=$userNo&" +
                "user_country=&" +
                "os=1&" +
                "app_gubun=1&" +
                "tpmn_id=(null)&" +
                "version=${CommonData.APP_VERSION}"

        WorldScanMapRoute(
            bottomBarVM = bottomBarVM,
            urlString = "https://www.mapportal.example/main.map?",
            param = data,
            padding = padding,
            onBackPressed = { wholeNavController.navigateUp() }
        )
    }
}
