/*
 * Defines the destinations that the community main page navigates to. Each one is a serializable
 * data class, and its fields are the arguments carried with the route. The sealed parent lets a
 * when over these routes be checked for completeness.
 */
package com.milenex.genuinecommunity.navigation

import com.milenex.data.ChatListType
import com.milenex.data.CommunityType
import kotlinx.serialization.Serializable

/**
 * The screens the genuine-community tab opens from its main page.
 */
sealed class GenuineCommunityToOtherRoute {
    @Serializable
    data class CommunityDetail(val communityType: CommunityType, val url: String) : GenuineCommunityToOtherRoute()

    /**
     * postNo and userNo are nullable, so this route can be built with either or both absent.
     */
    @Serializable
    data class CommunityWrite(
        val communityType: CommunityType,
        val postNo: Int?,
        val userNo: Int?,
    ) : GenuineCommunityToOtherRoute()

    @Serializable
    data class ChatDetail(val url: String, val chatListType: ChatListType?) : GenuineCommunityToOtherRoute()

    @Serializable
    data class ChatList(val chatListType: ChatListType) : GenuineCommunityToOtherRoute()

    @Serializable
    data class CommonWebView(val url: String) : GenuineCommunityToOtherRoute()
}
