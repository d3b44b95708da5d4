/*
 * Runs the scan feature's own navigation graph inside Compose. It starts at the scan main
 * destination and reaches scan results, promotion web pages, the device tag list and detail, and
 * the fake report screen through navigate helper functions. A pop trigger, observed as LiveData,
 * sends the stack back to main and is then cleared. Each destination forces the shared bottom bar
 * view model's visibility while it is shown, and some also hide the scan floating button. Leaving
 * the graph (home, login, sign up, back) goes through the caller's callbacks.
 */
package com.milenex.smarthologram.scan.navigation

import android.util.Log
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavOptions
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.LoginType
import com.milenex.data.NavigationPopTrigger
import com.milenex.promotionwebview.PromotionWebViewRoute
import com.milenex.scan.DeviceTagDetailRoute
import com.milenex.scan.DeviceTagRoute
import com.milenex.smarthologram.scan.ScanResultRoute
import com.milenex.smarthologram.scan.ScanRoute
import com.milenex.fakereport.FakeReportFromScanRoute
import com.milenex.utils.Logger

@Composable
fun ScanNavHost(
    navigationPopTrigger: NavigationPopTrigger,
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    fromNaverCollection: Boolean,
    moveToHome: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    onBackPressed: () -> Unit
) {
    val navController = rememberNavController()

    // Reads false until the LiveData emits. Because the effect below is keyed on this value,
    // clearing it to false after handling lets the next true count as a new key and run the effect
    // again.
    val trigger by navigationPopTrigger.scanPopTrigger.observeAsState(false)
    // Kept as State rather than delegated, so the effect reads the entry that is current at the
    // moment it runs.
    val currentBackStackEntry = navController.currentBackStackEntryAsState()

    // Returns to the scan main screen whenever the pop trigger changes, then resets the trigger
    LaunchedEffect(key1 = trigger) {
        Log.d("ScanNavHost", "trigger value : $trigger")
        Log.d("ScanNavHost", "Handle Scan Pop Trigger")

        // With no back stack entry yet, nothing navigates. A route whose string contains the text
        // of ScanNavigationRoute.Main's toString() counts as already being at main.
        currentBackStackEntry.value?.destination?.route?.let { currentRoute ->
            if (!currentRoute.contains(ScanNavigationRoute.Main.toString())) {
                Log.d("ScanNavHost", "Handle - navigate up")
                // popUpTo Main with inclusive true removes the existing Main and everything above
                // it before pushing a fresh Main, so the stack ends with a single Main entry.
                navController.navigate(
                    route = ScanNavigationRoute.Main,
                    navOptions = NavOptions.Builder()
                        .setPopUpTo<ScanNavigationRoute.Main>(true)
                        .build()
                )
            }
        }

        // Also runs on first composition, when the trigger is already false. Setting false again
        // leaves the key unchanged and starts no second run.
        navigationPopTrigger.setScanPopTrigger(false)
    }

    NavHost(navController = navController, startDestination = ScanNavigationRoute.Main) {
        composable<ScanNavigationRoute.Main>{
            val isBottomBarVisible = bottomBarVM.isBottomBarVisible.collectAsStateWithLifecycle().value
            // Keyed on the observed visibility, so whenever something else shows the bar, this
            // effect reruns and hides it again while this destination is composed. The same
            // pattern repeats in each destination below.
            LaunchedEffect(isBottomBarVisible) {
                bottomBarVM.setBottomBarVisibility(false)
            }
            ScanRoute(
                fromNaverCollection = fromNaverCollection,
                moveToHome = moveToHome,
                moveToScanResult = { loadUrl, param ->
                    Logger.info("moveToScanResult()")
                    navigateToScanResult(navController, loadUrl, param)
                },
                moveToPromotionScanResult = { loadUrl, param ->
                    navigateToPromotionResult(navController, loadUrl, param)
                },
                moveToFakeReport = {
                    navigateToFakeReport(navController)
                },
                moveToDeviceTag = {
                    navigateToDeviceTag(navController)
                }
            )
        }
        composable<ScanNavigationRoute.PromotionResult>(
        ) { backStackEntry ->
            var loadUrl = backStackEntry.toRoute<ScanNavigationRoute.PromotionResult>().loadUrl
            // The route is decoded a second time here, separately from loadUrl.
            val param = backStackEntry.toRoute<ScanNavigationRoute.PromotionResult>().param
            val isBottomBarVisible = bottomBarVM.isBottomBarVisible.collectAsStateWithLifecycle().value

            LaunchedEffect(isBottomBarVisible) {
                bottomBarVM.setBottomBarVisibility(false)
                bottomBarVM.setHideScanFloatingButton(true)
            }

            // The URL is a plain concatenation with no separator added. For example, loadUrl "a/"
            // and param "b=1" give "a/b=1".
            PromotionWebViewRoute(
                bottomBarVM = bottomBarVM,
                padding = padding,
                urlString = loadUrl+param,
                moveToHome = moveToHome,
                moveToLogin = moveToLogin,
                moveToSignUp = moveToSignUp,
                onBackPressed = onBackPressed
            )
        }
        composable<ScanNavigationRoute.ScanResult> {

            val isBottomBarVisible = bottomBarVM.isBottomBarVisible.collectAsStateWithLifecycle().value
            LaunchedEffect(isBottomBarVisible) {
                // Unlike the other destinations, scan results keep the bottom bar visible while
                // still hiding the scan floating button.
                bottomBarVM.setBottomBarVisibility(true)
                bottomBarVM.setHideScanFloatingButton(true)
            }

            // The route's loadUrl is stored under the name id, while id_new below holds the back
            // stack entry's own id.
            val id: String = it.toRoute<ScanNavigationRoute.ScanResult>().loadUrl
            val param: String = it.toRoute<ScanNavigationRoute.ScanResult>().param
            // NavBackStackEntry.id is a string unique to this entry, not a value taken from the
            // route.
            val id_new: String = it.id

            ScanResultRoute(
                bottomBarVM = bottomBarVM,
                backStackEntryId = id_new,
                loadUrl = id,
                param = param,
                fromNaverCollection = fromNaverCollection,
                padding = padding,
                moveToFakeReport = {
                    navigateToFakeReport(navController)
                },
                onBackPressed = onBackPressed
            )
        }
        composable<ScanNavigationRoute.DeviceTag>{
            val isBottomBarVisible = bottomBarVM.isBottomBarVisible.collectAsStateWithLifecycle().value
            LaunchedEffect(isBottomBarVisible) {
                bottomBarVM.setBottomBarVisibility(false)
            }
            DeviceTagRoute(
                bottomBarVM = bottomBarVM,
                padding = padding,
                onBackPressed = {
                    navigateToScan(navController)
                },
                moveToDeviceTagDetail = { id ->
                    navigateToDeviceTagDetail(navController, id)
                }
            )
        }
        composable<ScanNavigationRoute.DeviceTagDetail>{
            val isBottomBarVisible = bottomBarVM.isBottomBarVisible.collectAsStateWithLifecycle().value
            LaunchedEffect(isBottomBarVisible) {
                bottomBarVM.setBottomBarVisibility(false)
            }

            // Typed argument decoded from the DeviceTagDetail route and passed on as deviceTagId.
            val id = it.toRoute<ScanNavigationRoute.DeviceTagDetail>().id

            DeviceTagDetailRoute(
                deviceTagId = id,
                padding = padding,
                moveToFakeReport = {
                    navigateToFakeReport(navController)
                },
                onBackPressed = {
                    navController.navigateUp()
                }
            )
        }

        composable<ScanNavigationRoute.FakeReport>{
            val isBottomBarVisible = bottomBarVM.isBottomBarVisible.collectAsStateWithLifecycle().value
            LaunchedEffect(isBottomBarVisible) {
                bottomBarVM.setBottomBarVisibility(false)
            }
            FakeReportFromScanRoute(
                padding = padding,
                onBackPressed = {
                    navController.navigateUp()
                }
            )
        }
    }
}
