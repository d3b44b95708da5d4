package com.milenex.smarthologram.main.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Implements the LaunchedEffect block type, so it can be passed directly.
 */
class HideBottomBarLoginEffect(
    private val bottomBarVM: BottomBarVisibityViewModel,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        bottomBarVM.setBottomBarVisibility(false)
    }
}
