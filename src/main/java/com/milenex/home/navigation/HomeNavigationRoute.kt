package com.milenex.home.navigation

/**
 * Base of every route of the home graph; safeHomeNavigate takes its members.
 */
sealed class HomeNavigationRoute
