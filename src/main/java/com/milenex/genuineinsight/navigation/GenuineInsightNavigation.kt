/*
 * Extension functions on NavController build typed routes for community detail, community write
 * and a common web view, and hand each one to safeInsightNavigate. That function navigates at once
 * when the current back stack entry is STARTED or later. Otherwise it logs the problem and
 * schedules a single delayed attempt on the main thread.
 */
package com.milenex.genuineinsight.navigation

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import com.milenex.data.CommunityType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun NavController.navigateToCommunityDetail(communityType: CommunityType, url: String) {
    this.safeInsightNavigate(
        GenuineInsightToOtherRoute.CommunityDetail(
            communityType = communityType,
            url = url
        )
    )
}

fun NavController.navigateToCommunityWrite(communityType: CommunityType, postNo: Int?, userNo: Int?) {
    this.safeInsightNavigate(
        GenuineInsightToOtherRoute.CommunityWrite(
            communityType = communityType,
            postNo = postNo,
            userNo = userNo
        )
    )
}

fun NavController.navigateToCommonWebView(url: String) {
    this.safeInsightNavigate(
        GenuineInsightToOtherRoute.CommonWebView(
            url = url
        )
    )
}

/**
 * Navigates only when the current back stack entry is at least STARTED;
 * otherwise retries once on the main thread after [delayMillis].
 */
fun NavController.safeInsightNavigate(
    route: GenuineInsightNavigationRoute,
    delayMillis: Long = 1000L
) {
    // The entry is captured once, so the delayed retry re-checks the lifecycle of this same entry,
    // not of whichever entry is current after the delay.
    val currentBackStackEntry = this.currentBackStackEntry
    if (currentBackStackEntry != null && currentBackStackEntry.lifecycle.currentState.isAtLeast(
            Lifecycle.State.STARTED)) {
        this.navigate(route)
    } else {
        Log.e(
            "NavigationError",
            "Cannot navigate: Current BackStackEntry is not in a valid state. Retrying in $delayMillis ms."
        )

        // A new scope on the main dispatcher is created for each call. If the captured entry was
        // null, the retry's safe-call chain yields null, so it only logs.
        CoroutineScope(Dispatchers.Main).launch {
            delay(delayMillis)
            if (currentBackStackEntry?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) == true) {
                this@safeInsightNavigate.navigate(route)
            } else {
                Log.e("NavigationError", "Retry failed: BackStackEntry is still not in a valid state.")
            }
        }
    }
}
