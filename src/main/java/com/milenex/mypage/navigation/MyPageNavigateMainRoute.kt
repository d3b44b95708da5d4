/*
 * Declares the graph's single main-page route as a serializable object.
 */
package com.milenex.mypage.navigation

import kotlinx.serialization.Serializable

sealed class MyPageNavigateMainRoute : MyPageNavigationRoute() {
    @Serializable
    data object Main : MyPageNavigateMainRoute()
}
