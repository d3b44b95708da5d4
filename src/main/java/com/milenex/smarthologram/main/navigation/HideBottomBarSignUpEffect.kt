package com.milenex.smarthologram.main.navigation

import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Same block type as the login effect, so LaunchedEffect takes it directly.
 */
class HideBottomBarSignUpEffect(
    private val bottomBarVM: BottomBarVisibityViewModel,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        bottomBarVM.setBottomBarVisibility(false)
    }
}
