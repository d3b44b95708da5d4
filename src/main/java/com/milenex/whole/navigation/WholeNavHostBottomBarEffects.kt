/*
 * Gives each destination of the whole graph a bar visibility action, built fresh over the given
 * view model on every call and invoked at once. Each expression body returns whatever that invoke
 * returns.
 */
package com.milenex.whole.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import kotlinx.coroutines.CoroutineScope

/*
 * Bar state of the whole graph's pages: the luxury shop and the terms page hide the bar, the
 * other pages show the bar and the scan button.
 */

internal suspend fun customerCenterBottomBarEffect(bottomBarVM: BottomBarVisibityViewModel) = ShowBottomBarAction(bottomBarVM)()

internal suspend fun reportBottomBarEffect(bottomBarVM: BottomBarVisibityViewModel) = ShowBottomBarAction(bottomBarVM)()

internal suspend fun genuineStoreBottomBarEffect(bottomBarVM: BottomBarVisibityViewModel) = ShowBottomBarAction(bottomBarVM)()

internal suspend fun distributionBottomBarEffect(bottomBarVM: BottomBarVisibityViewModel) = ShowBottomBarAction(bottomBarVM)()

/**
 * The only Action-based function here that hides the bar.
 */
internal suspend fun luxuryBottomBarEffect(bottomBarVM: BottomBarVisibityViewModel) = HideBottomBarAction(bottomBarVM)()

internal suspend fun observeCommunityDetailBottomBar(bottomBarVM: BottomBarVisibityViewModel) = ShowBottomBarAction(bottomBarVM)()

internal suspend fun observeCommunityWriteBottomBar(bottomBarVM: BottomBarVisibityViewModel) = ShowBottomBarAction(bottomBarVM)()

internal suspend fun observeRankingListBottomBar(bottomBarVM: BottomBarVisibityViewModel) = ShowBottomBarAction(bottomBarVM)()

/**
 * The only variant with a CoroutineScope receiver: it passes that scope into HideBottomBarEffect's
 * invoke, while the Action-based functions take only the view model.
 */
internal suspend fun CoroutineScope.webViewBottomBarEffect(bottomBarVM: BottomBarVisibityViewModel) = HideBottomBarEffect(bottomBarVM)(this)
