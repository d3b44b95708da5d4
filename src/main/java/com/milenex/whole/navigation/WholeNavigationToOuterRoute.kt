/*
 * Each subclass is a serializable route key. Data objects name screens that need no input, and
 * data classes carry their screen's arguments as constructor fields. Kotlin serialization encodes
 * these fields into navigation arguments, so each field's name and type form the contract with the
 * destination that reads them. Renaming or retyping a field changes what that destination
 * receives.
 */
package com.milenex.whole.navigation

import com.milenex.data.ChatListType
import com.milenex.data.CommunityType
import com.milenex.data.CustomerCenterType
import com.milenex.data.CustomerTermsType
import com.milenex.data.ETCType
import com.milenex.data.EventType
import com.milenex.data.HiddentagServiceType
import com.milenex.data.RankingType
import kotlinx.serialization.Serializable

/**
 * The screens the whole menu opens; the main graph registers the same routes for the pages it
 * opens itself.
 */
sealed class WholeNavigationToOuterRoute {
    @Serializable
    data object Settings : WholeNavigationToOuterRoute()

    /**
     * All five WorldMap fields are strings, so the coordinates and the user number stay in text
     * form end to end.
     */
    @Serializable
    data class WorldMap(
        val lang: String,
        val uuid: String,
        val lat: String,
        val lng: String,
        val userNo: String,
    ) : WholeNavigationToOuterRoute()

    @Serializable
    data object MyLabels : WholeNavigationToOuterRoute()

    /**
     * HistoryDetail has three Int fields and one String field, and every one is required.
     */
    @Serializable
    data class HistoryDetail(
        val iqrIndex: Int,
        val iqrCategory: Int,
        val data: String,
        val condition: Int,
    ) : WholeNavigationToOuterRoute()

    @Serializable
    data object Badges : WholeNavigationToOuterRoute()

    @Serializable
    data object FakeReport : WholeNavigationToOuterRoute()

    @Serializable
    data object PreferredCategory : WholeNavigationToOuterRoute()

    @Serializable
    data object BookMark : WholeNavigationToOuterRoute()

    @Serializable
    data class ChatList(val chatListType: ChatListType) : WholeNavigationToOuterRoute()

    @Serializable
    data class CommunityDetail(val communityType: CommunityType) : WholeNavigationToOuterRoute()

    /**
     * postNo and userNo are nullable, so a CommunityWrite route can be built without either.
     * communityType is always required.
     */
    @Serializable
    data class CommunityWrite(
        val communityType: CommunityType,
        val postNo: Int?,
        val userNo: Int?,
    ) : WholeNavigationToOuterRoute()

    /**
     * chatListType is nullable, so ChatDetail can be built from a url alone.
     */
    @Serializable
    data class ChatDetail(
        val url: String,
        val chatListType: ChatListType?,
    ) : WholeNavigationToOuterRoute()

    @Serializable
    data class RankingList(val rankingType: RankingType) : WholeNavigationToOuterRoute()

    @Serializable
    data class CommonWebView(val url: String) : WholeNavigationToOuterRoute()

    @Serializable
    data object MagazineList : WholeNavigationToOuterRoute()

    @Serializable
    data object PromotionList : WholeNavigationToOuterRoute()

    @Serializable
    data class PromotionDetailWebView(
        val loadUrl: String,
        val detail: String,
        val isParted: Boolean,
    ) : WholeNavigationToOuterRoute()

    /**
     * Enum-typed fields such as eventType are encoded by their constant names.
     */
    @Serializable
    data class EventDetail(val eventType: EventType) : WholeNavigationToOuterRoute()

    @Serializable
    data class HiddenTagServiceDetail(
        val hiddentagServiceType: HiddentagServiceType,
    ) : WholeNavigationToOuterRoute()

    @Serializable
    data class CustomerCenterDetail(val customerCenterType: CustomerCenterType) : WholeNavigationToOuterRoute()

    @Serializable
    data class CustomerCenterReportDetail(val customerCenterType: CustomerCenterType) : WholeNavigationToOuterRoute()

    @Serializable
    data class CustomerCenterTermsWebView(val customerTermsType: CustomerTermsType) : WholeNavigationToOuterRoute()

    @Serializable
    data class ETCDetail(val etcType: ETCType) : WholeNavigationToOuterRoute()

    @Serializable
    data object NotificationList : WholeNavigationToOuterRoute()

    @Serializable
    data class NotificationDetail(val notificationId: Long) : WholeNavigationToOuterRoute()

    /**
     * It carries a Long named notificationId, the same field name as NotificationDetail, even
     * though this is the PromotionParticipate route.
     */
    @Serializable
    data class PromotionParticipate(val notificationId: Long) : WholeNavigationToOuterRoute()

    /**
     * Four fields are nullable and may be left null, while the other four must always be given.
     * promotionInfoNo is an Int and the user fields are strings.
     */
    @Serializable
    data class PromotionLanding(
        val promotionInfoNo: Int,
        val pushTokenInfoNo: Int?,
        val userAddress: String,
        val userBirthYear: String,
        val userContact: String,
        val userMasterNo: String?,
        val userName: String,
        val gpsData: String?,
    ) : WholeNavigationToOuterRoute()

    /**
     * linkURL is the route's only argument.
     */
    @Serializable
    data class MoveWithLinkURL(val linkURL: String) : WholeNavigationToOuterRoute()
}
