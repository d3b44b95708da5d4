/*
 * Declares the five bottom tabs, each with the route, icon and two strings it needs; findByRoute
 * maps a route string back to its tab.
 */
package com.milenex.smarthologram.main.navigation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.milenex.designsystem.R

/**
 * The tabs of the main bottom bar, in the order the bar shows them. [route] is the string route of
 * the tab's destination in MainNavHost.
 */
enum class MainBottomTab(
    val route: String,
    @DrawableRes val icon: Int,
    @StringRes val contentDescription: Int,
    @StringRes val title: Int,
) {
    /**
     * HOME is the fallback of findByRoute, so it must remain a constant, and the bar order follows
     * declaration order through entries.
     */
    HOME(
        route = "home",
        icon = R.drawable.ic_bottom_tab_home,
        contentDescription = R.string.bottom_tab_desc_home,
        title = R.string.bottom_tab_title_home,
    ),
    GENUINE_COMMUNITY(
        route = "genuine_community",
        icon = R.drawable.ic_bottom_tab_community,
        contentDescription = R.string.bottom_tab_desc_genuineCommunity,
        title = R.string.bottom_tab_title_genuineCommunity,
    ),
    SCAN(
        route = "scan",
        icon = R.drawable.ic_bottom_tab_scan,
        contentDescription = R.string.bottom_tab_desc_scan,
        title = R.string.bottom_tab_title_scan,
    ),
    MY_PAGE(
        route = "my_page",
        icon = R.drawable.ic_bottom_tab_my_page,
        contentDescription = R.string.bottom_tab_desc_myPage,
        title = R.string.bottom_tab_title_myPage,
    ),
    WHOLE(
        route = "whole",
        icon = R.drawable.ic_bottom_tab_whole,
        contentDescription = R.string.bottom_tab_desc_whole,
        title = R.string.bottom_tab_title_whole,
    );

    /**
     * The lookup compares whole strings in declaration order. For example, findByRoute("scan")
     * gives SCAN, while null, "settings" or a route carrying extra text such as "scan?x=1" matches
     * nothing and gives HOME.
     */
    companion object {
        /** The tab whose route is [route]; HOME for any destination that is not a tab. */
        fun findByRoute(route: String?): MainBottomTab = entries.find { it.route == route } ?: HOME
    }
}
