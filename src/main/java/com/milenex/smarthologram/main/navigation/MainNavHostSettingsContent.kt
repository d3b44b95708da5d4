/*
 * Shows the settings screen with the given padding and maps its back action to navigating up on
 * the root controller.
 */
package com.milenex.smarthologram.main.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.milenex.settings.SettingsRoute

/**
 * MainRoutes.Settings 라우트 컨텐츠
 *
 * 설정 화면을 표시합니다.
 * 외부에서 받은 패딩을 적용하여 화면을 구성합니다.
 */
class MainNavHostSettingsContent(
    private val padding: PaddingValues,
    private val navigator: MainNavigator
) : AnimatedContentComposable<MainRoutes.Settings> {
    /**
     * This content holds no bottom bar view model, so the bar keeps whatever visibility the
     * previous destination set.
     */
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) = SettingsRoute(
        padding = padding,
        onBackPressed = { navigator.rootNavController.navigateUp() }
    )
}
