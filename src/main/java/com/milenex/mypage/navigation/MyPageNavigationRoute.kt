package com.milenex.mypage.navigation

/**
 * Base of every route of the my-page graph.
 */
sealed class MyPageNavigationRoute
