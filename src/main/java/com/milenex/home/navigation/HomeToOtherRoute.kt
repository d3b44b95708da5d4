/*
 * Defines the destinations reachable from home as a closed set of route types under
 * HomeNavigationRoute, so a when over HomeToOtherRoute can list every case without an else branch.
 * Screens without arguments are data objects, which have a single instance and value-based
 * toString. The others are data classes whose constructor properties are the arguments the route
 * carries, compared by value. Every subtype is @Serializable, so kotlinx.serialization can encode
 * and decode those properties, and nullable ones may be null.
 */
package com.milenex.home.navigation

import com.milenex.data.ChatListType
import com.milenex.data.CommunityType
import com.milenex.data.CustomerCenterType
import com.milenex.data.CustomerTermsType
import com.milenex.data.ETCType
import com.milenex.data.EventType
import com.milenex.data.HiddentagServiceType
import com.milenex.data.RankingType
import kotlinx.serialization.Serializable

sealed class HomeToOtherRoute : HomeNavigationRoute() {
    /**
     * Only url must be given here; rankingType may be null.
     */
    @Serializable
    data class RankingList(val rankingType: RankingType?, val url: String) :
        HomeToOtherRoute()

    @Serializable
    data class PromotionDetail(
        val path: String,
        val detail: String,
        val isPart: Boolean,
    ) : HomeToOtherRoute()

    /**
     * The Int identifier is required, while pushTokenInfoNo, userMasterNo and gpsData are
     * nullable; the user's address, birth year, contact and name are always non-null strings.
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
    ) : HomeToOtherRoute()

    @Serializable
    data object PromotionList : HomeToOtherRoute()

    @Serializable
    data class ChatList(val chatListType: ChatListType) : HomeToOtherRoute()

    @Serializable
    data class ChatDetail(
        val url: String,
        val chatListType: ChatListType?,
    ) : HomeToOtherRoute()

    @Serializable
    data object Settings : HomeToOtherRoute()

    @Serializable
    data class CommunityList(val url: String) : HomeToOtherRoute()

    @Serializable
    data class CommunityDetail(val communityType: CommunityType, val url: String) :
        HomeToOtherRoute()

    @Serializable
    data class MyActivities(val url: String) : HomeToOtherRoute()

    /**
     * Only communityType is required; postNo and userNo are nullable Ints.
     */
    @Serializable
    data class CommunityWrite(
        val communityType: CommunityType,
        val postNo: Int?,
        val userNo: Int?,
    ) :
        HomeToOtherRoute()

    @Serializable
    data class CommonWebView(val url: String) : HomeToOtherRoute()

    @Serializable
    data object Magazine : HomeToOtherRoute()

    @Serializable
    data object FakeReport : HomeToOtherRoute()

    @Serializable
    data class HiddenTagServiceDetail(
        val hiddentagServiceType: HiddentagServiceType,
    ) : HomeToOtherRoute()

    @Serializable
    data class MoveWithLinkURL(
        val linkURL : String
    ) : HomeToOtherRoute()

    @Serializable
    data class CustomerCenterDetail(val customerCenterType: CustomerCenterType) : HomeToOtherRoute()

    /**
     * The property is private, so code outside this class cannot read it from an instance, though
     * kotlinx.serialization still encodes it.
     */
    @Serializable
    data class CustomerCenterReportDetail(
        private val customerCenterType: CustomerCenterType
    ) : HomeToOtherRoute()

    @Serializable
    data class CustomerCenterTermsWebView(val customerTermsType: CustomerTermsType) : HomeToOtherRoute()

    @Serializable
    data class EventDetail(val eventType: EventType) : HomeToOtherRoute()

    @Serializable
    data object NotificationList : HomeToOtherRoute()

    /**
     * Carries a single Long id, the same shape as PromotionParticipate below.
     */
    @Serializable
    data class NotificationDetail(val notificationId: Long) : HomeToOtherRoute()

    @Serializable
    data class PromotionParticipate(val notificationId: Long): HomeToOtherRoute()

    /**
     * Unlike the routes above, ETCDetail carries only an enum-style type value, with no URL or id.
     */
    @Serializable
    data class ETCDetail(val etcType: ETCType) : HomeToOtherRoute()
}
