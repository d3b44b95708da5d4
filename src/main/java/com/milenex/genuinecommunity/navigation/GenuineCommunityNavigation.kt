/*
 * Thin wrappers that put community, chat and web-view screens on the given NavController's back
 * stack. Each builds a GenuineCommunityToOtherRoute value from its arguments and navigates to it.
 * Every call adds one destination, and none pops or clears anything.
 */
package com.milenex.genuinecommunity.navigation

import androidx.navigation.NavController
import com.milenex.data.ChatListType
import com.milenex.data.CommunityType

fun navigateToCommunityDetail(navController: NavController, communityType: CommunityType, scanUrl: String) {
    navController.navigate(GenuineCommunityToOtherRoute.CommunityDetail(communityType, scanUrl))
}

fun navigateToCommunityWrite(navController: NavController, communityType: CommunityType, postNo: Int?, userNo: Int?) {
    navController.navigate(GenuineCommunityToOtherRoute.CommunityWrite(communityType, postNo, userNo))
}

/**
 * chatListType may be null and goes into the route unchanged.
 */
fun navigateToChatDetail(navController: NavController, url: String, chatListType: ChatListType?) {
    navController.navigate(GenuineCommunityToOtherRoute.ChatDetail(url, chatListType))
}

fun navigateToChatList(navController: NavController, chatListType: ChatListType) {
    navController.navigate(GenuineCommunityToOtherRoute.ChatList(chatListType))
}

fun navigateToCommonWebView(navController: NavController, url: String) {
    navController.navigate(GenuineCommunityToOtherRoute.CommonWebView(url))
}
