/*
 * Hosts the nested navigation graph for the genuine-insight section, with the main screen as start
 * destination plus community-detail and community-write destinations reached through extension
 * calls on its own NavController. A shared NavigationPopTrigger flag, observed as LiveData, asks
 * this graph to step back one screen, and the effect below clears the flag once that has been
 * handled. Each destination, while shown, keeps the shared bottom-bar view model in a fixed state:
 * bar visible with the scan button shown for main and detail, bar hidden for write.
 */
package com.milenex.genuineinsight.navigation

import android.util.Log
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.communitydetail.CommunityDetailRoute
import com.milenex.data.CommunityType
import com.milenex.data.LoginType
import com.milenex.data.NavigationPopTrigger
import com.milenex.fakereport.FakeReportRoute
import com.milenex.genuineinsight.GenuineInsightRoute

@Composable
fun GenuineInsightNavHost(
    navigationPopTrigger: NavigationPopTrigger,
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    moveToSignUp: (LoginType, String) -> Unit,
    moveToLogin : () -> Unit,
    moveToMyPage : () -> Unit,
) {
    // The controller is created here, so its back stack belongs only to this nested graph and not
    // to any outer host.
    val navController = rememberNavController()

    // Until the LiveData delivers a value, the trigger reads as false, so nothing is popped on
    // first composition.
    val giTriggerValue by navigationPopTrigger.getGenuineInsightPopTrigger().observeAsState(false)
    val currentDestination = navController.currentBackStackEntryAsState()

    // The effect restarts only when the trigger value changes, so a trigger left true after a
    // failed pop is not retried until it turns false and then true again.
    LaunchedEffect(giTriggerValue) {
        if (giTriggerValue) {
            // Outside the main screen, pop once; keep the trigger set if nothing could be popped
            val isPopped =
                if (currentDestination.value?.destination?.route?.contains(GenuineInsightMainRoute.Main.toString()) != false) {
                    true
                } else {
                    navController.popBackStack()
                }
            if (isPopped) {
                navigationPopTrigger.setGenuineInsightPopTrigger(false)
            }
        }
    }

    NavHost(navController = navController, startDestination = GenuineInsightMainRoute.Main) {
        composable<GenuineInsightMainRoute.Main> {
            val bottomBarVisibility by bottomBarVM.isBottomBarVisible().collectAsStateWithLifecycle()
            // Keyed on the visibility value, so if anything else changes it while this screen is
            // shown, the effect runs again and restores the visible state.
            LaunchedEffect(bottomBarVisibility) {
                bottomBarVM.setBottomBarVisibility(true)
                bottomBarVM.setHideScanFloatingButton(false)
            }

            GenuineInsightRoute(
                padding = padding,
                moveToCommunityDetail = { communityType, link ->
                    navController.navigateToCommunityDetail(communityType, link)
                },
                moveToCommonWebView = {
                    navController.navigateToCommonWebView(it)
                },
                moveToMyPage = { moveToMyPage() },
                moveToLogin = { moveToLogin() },
                moveToSignUp = { type, message -> moveToSignUp(type, message ?: "") },
                moveToFakeReport = {
                    navController.navigateToCommunityWrite(CommunityType.FAKE_CASES, null, null)
                }
            )
        }
        composable<GenuineInsightToOtherRoute.CommunityDetail> {
            val bottomBarVisibility by bottomBarVM.isBottomBarVisible().collectAsStateWithLifecycle()
            LaunchedEffect(bottomBarVisibility) {
                bottomBarVM.setBottomBarVisibility(true)
                bottomBarVM.setHideScanFloatingButton(false)
            }
            // toRoute decodes the typed route arguments stored in this back stack entry.
            val communityDetailData = it.toRoute<GenuineInsightToOtherRoute.CommunityDetail>()
            CommunityDetailRoute(
                backStackEntryId = it.id,
                padding = padding,
                communityType = communityDetailData.communityType,
                urlString = communityDetailData.url,
                moveToModify = { seq, subSeq, communityType ->
                    navController.navigateToCommunityWrite(communityType, seq, subSeq)
                },
                moveToMyPage = { moveToMyPage() },
                moveToLogin = { moveToLogin() },
                moveToSignUp = { type, message ->  moveToSignUp(type, message) },

                moveToChatList = { Log.d("TAG", "[GenuineInsightNavHost] moveToChatList()") },
                moveToChatDetail = { },

                moveToCommunityWrite = {
                    navController.navigateToCommunityWrite(it, null, null)
                },

                moveToFakeReport = {
                    navController.navigateToCommunityWrite(CommunityType.FAKE_CASES, null, null)
                },
                reloadKey = 0,
                onBackPressed = { navController.popBackStack() }
            )
        }
        // Arguments set by navigateToCommunityWrite are not read here; this destination always
        // renders FakeReportRoute.
        composable<GenuineInsightToOtherRoute.CommunityWrite> {
            val bottomBarVisibility by bottomBarVM.isBottomBarVisible().collectAsStateWithLifecycle()
            // Hides the bar, and re-hides it whenever its visibility changes while this
            // destination is shown.
            LaunchedEffect(bottomBarVisibility) {
                bottomBarVM.setBottomBarVisibility(false)
            }
            FakeReportRoute(
                padding = padding,
                onBackPressed = { navController.popBackStack() }
            )
        }
    }
}
