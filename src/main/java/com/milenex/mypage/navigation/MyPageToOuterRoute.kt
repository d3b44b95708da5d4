/*
 * Each route below is @Serializable, so kotlinx.serialization can encode its constructor fields.
 * Data objects carry nothing, while data classes carry enums, numbers or a string. Every route
 * also extends MyPageNavigationRoute, so a when expression over that sealed base must cover these
 * cases.
 */
package com.milenex.mypage.navigation

import com.milenex.data.ChatListType
import com.milenex.data.CommunityType
import kotlinx.serialization.Serializable

/**
 * The screens the my-page graph opens from its main page.
 */
sealed class MyPageToOuterRoute : MyPageNavigationRoute() {
    @Serializable
    data object UpdateUserInfo : MyPageToOuterRoute()

    @Serializable
    data object EditBadge : MyPageToOuterRoute()

    @Serializable
    data object MyProduct : MyPageToOuterRoute()

    @Serializable
    data object MyLabels : MyPageToOuterRoute()

    /**
     * HistoryDetail needs all four values; none has a default or a null form.
     */
    @Serializable
    data class HistoryDetail(
        val iqrIndex: Int,
        val iqrCategory: Int,
        val data: String,
        val condition: Int,
    ) : MyPageToOuterRoute()

    @Serializable
    data class CommunityActivityRecord(val communityActivityType: CommunityActivityType) : MyPageToOuterRoute()

    @Serializable
    data class MyTradeRecord(val myTradeType: MyTradeType) : MyPageToOuterRoute()

    @Serializable
    data class MyActivityRecord(val myActivityType: MyActivityType) : MyPageToOuterRoute()

    @Serializable
    data object BlockUserList : MyPageToOuterRoute()

    @Serializable
    data class ChatList(val chatListType: ChatListType) : MyPageToOuterRoute()

    @Serializable
    data class ChatDetail(val type: ChatListType) : MyPageToOuterRoute()

    /**
     * postNo and userNo may be null, while communityType is always required.
     */
    @Serializable
    data class CommunityWrite(
        val postNo: Int?,
        val userNo: Int?,
        val communityType: CommunityType,
    ) : MyPageToOuterRoute()

    @Serializable
    data object BookMark : MyPageToOuterRoute()
}
