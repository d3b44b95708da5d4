/*
 * Picks the bottom bar behaviour of each hidden-tag service page through the bar view model. The
 * first two effects suspend, so they need a coroutine such as a LaunchedEffect.
 */
package com.milenex.smarthologram.main.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel

/*
 * Bar state of the hidden-tag service pages: the store and the distribution page keep the bar and
 * the scan button, the luxury shop hides both.
 */

internal suspend fun genuineStoreBottomBarEffect(bottomBarVM: BottomBarVisibityViewModel) = bottomBarVM.mainBottomBarEffect()

internal suspend fun distributionBottomBarEffect(bottomBarVM: BottomBarVisibityViewModel) = bottomBarVM.mainBottomBarEffect()

/**
 * HideBottomBarEffect is built and invoked in one expression, so each call makes a new instance;
 * this one does not suspend.
 */
internal fun luxuryGenuineShopBottomBarEffect(bottomBarVM: BottomBarVisibityViewModel) = HideBottomBarEffect(bottomBarVM)()
