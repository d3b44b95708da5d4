/*
 * Shows the world map screen. It reads lang, uuid, lat, lng and userNo from the typed WorldMap
 * route and makes the bottom bar and scan button visible. It then joins those values into a query
 * string and gives that string to WorldScanMapRoute along with a fixed base address. Back presses
 * go up through the navigator's root nav controller.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.smarthologram.utills.CommonData
import com.milenex.whole.navigation.WholeNavigationToOuterRoute
import com.milenex.worldscanmap.WorldScanMapRoute

class WorldMapEntryContent(
    private val bottomBarVM: BottomBarVisibityViewModel,
    private val padding: PaddingValues,
    private val navigator: MainNavigator,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // toRoute rebuilds the WorldMap object from this entry's arguments, so the five fields
        // hold the values given when this screen was opened.
        val route = backStackEntry.toRoute<WholeNavigationToOuterRoute.WorldMap>()
        val lang = route.lang
        val uuid = route.uuid
        val lat = route.lat
        val lng = route.lng
        val userNo = route.userNo

        // Because the key is Unit, the visibility calls run once per entry into composition, not
        // on every recomposition.
        LaunchedEffect(Unit) {
            bottomBarVM.setBottomBarVisibility(true)
            bottomBarVM.setHideScanFloatingButton(false)
        }

        // Query string appended to the world map page URL
        val param = "auth=0&" +
                "uniqno=" + uuid + "&" +
                "flag=0&" +
                "lang=" + lang + "&" +
                "lat=" + lat + "&" +
                "lng=" + lng + "&" +
                "user_no=" + userNo + "&" +
                "user_country=&" +
                "os=1&app_gubun=1&tpmn_id=(null)&version=${CommonData.APP_VERSION}"

        // The route values are joined in through their string form. For example, uuid abc, lang en
        // and lat 37.5 give a query that contains uniqno=abc&flag=0&lang=en&lat=37.5, and the app
        // version comes last. The query and the base address are passed as separate arguments.
        WorldScanMapRoute(
            bottomBarVM = bottomBarVM,
            padding = padding,
            urlString = "https://www.app-server.example/main.map?",
            param = param,
            onBackPressed = { navigator.rootNavController.navigateUp() }
        )
    }
}
