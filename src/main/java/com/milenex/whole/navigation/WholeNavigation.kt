/*
 * Extension helpers turn a screen request into a push on any NavController. Each builds one
 * WholeNavigationToOuterRoute value from its parameters and navigates to it, so the graph must
 * hold a destination for that route class or navigate throws. Only navigateToPromotionLanding
 * passes NavOptions. The rest use defaults, so a repeated call stacks another copy of the same
 * screen. navigateToHiddenTagSNS is the one helper that translates its input: it maps the type to
 * a page address and reuses navigateToCommonWebView.
 */
package com.milenex.whole.navigation

import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.milenex.data.ChatListType
import com.milenex.data.CommunityType
import com.milenex.data.CustomerCenterType
import com.milenex.data.CustomerTermsType
import com.milenex.data.ETCType
import com.milenex.data.EventType
import com.milenex.data.HiddentagSNSType
import com.milenex.data.HiddentagServiceType
import com.milenex.data.RankingType

/**
 * Each helper pushes one entry of [WholeNavigationToOuterRoute] on this controller; the whole graph
 * and the main graph both register these routes.
 */
fun NavController.navigateToSettings() {
    navigate(WholeNavigationToOuterRoute.Settings)
}

/**
 * lat and lng travel as strings, so no number format is checked or converted on the way to
 * WorldMap.
 */
fun NavController.navigateToWorldMap(lang: String, uuid: String, lat: String, lng: String, userNo: String) {
    navigate(WholeNavigationToOuterRoute.WorldMap(lang, uuid, lat, lng, userNo))
}

fun NavController.navigateToMyLabels() {
    navigate(WholeNavigationToOuterRoute.MyLabels)
}

fun NavController.navigateToHistoryDetail(iqrIndex: Int, iqrCategory: Int, data: String, condition: Int) {
    navigate(WholeNavigationToOuterRoute.HistoryDetail(iqrIndex, iqrCategory, data, condition))
}

fun NavController.navigateToBadges() {
    navigate(WholeNavigationToOuterRoute.Badges)
}

fun NavController.navigateToFakeReport() {
    navigate(WholeNavigationToOuterRoute.FakeReport)
}

fun NavController.navigateToPreferredCategory() {
    navigate(WholeNavigationToOuterRoute.PreferredCategory)
}

fun NavController.navigateToBookMark() {
    navigate(WholeNavigationToOuterRoute.BookMark)
}

fun NavController.navigateToChatList(chatListType: ChatListType) {
    navigate(WholeNavigationToOuterRoute.ChatList(chatListType))
}

fun NavController.navigateToCommunityDetail(communityType: CommunityType) {
    navigate(WholeNavigationToOuterRoute.CommunityDetail(communityType))
}

/**
 * postNo and userNo may be null, and the nulls are kept in the CommunityWrite route rather than
 * replaced by a default.
 */
fun NavController.navigateToCommunityWrite(communityType: CommunityType, postNo: Int?, userNo: Int?) {
    navigate(WholeNavigationToOuterRoute.CommunityWrite(communityType, postNo, userNo))
}

/**
 * A null chatListType is stored as null in ChatDetail. The url is always required.
 */
fun NavController.navigateToChatDetail(url: String, chatListType: ChatListType?) {
    navigate(WholeNavigationToOuterRoute.ChatDetail(url, chatListType))
}

fun NavController.navigateToRanking(rankingType: RankingType) {
    navigate(WholeNavigationToOuterRoute.RankingList(rankingType))
}

fun NavController.navigateToCommonWebView(url: String) {
    navigate(WholeNavigationToOuterRoute.CommonWebView(url))
}

fun NavController.navigateToMagazine() {
    navigate(WholeNavigationToOuterRoute.MagazineList)
}

fun NavController.navigateToPromotion() {
    navigate(WholeNavigationToOuterRoute.PromotionList)
}

/**
 * loadUrl, detail and isParted are placed into the route unchanged, with no validation here.
 */
fun NavController.navigateToPromotionDetailWebView(loadUrl: String, detail: String, isParted: Boolean) {
    navigate(WholeNavigationToOuterRoute.PromotionDetailWebView(loadUrl, detail, isParted))
}

fun NavController.navigateToEvent(eventType: EventType) {
    navigate(WholeNavigationToOuterRoute.EventDetail(eventType))
}

fun NavController.navigateToHiddenTagService(hiddentagServiceType: HiddentagServiceType) {
    navigate(WholeNavigationToOuterRoute.HiddenTagServiceDetail(hiddentagServiceType))
}

/**
 * The graph has no SNS screen of its own: the official page opens in the common web view.
 */
fun NavController.navigateToHiddenTagSNS(snsType: HiddentagSNSType) {
    // Because the when is used as an expression over an enum, it must cover every
    // HiddentagSNSType. A new constant without a branch is therefore a compile error.
    val url = when (snsType) {
        HiddentagSNSType.FACEBOOK -> "https://www.facebook.com/ExampleApp"
        HiddentagSNSType.FACEBOOK_JAPAN -> "https://www.facebook.com/ExampleApp.Japan"
        HiddentagSNSType.WEIBO -> "https://www.weibo.com/exampleapp"
        HiddentagSNSType.TIKTOK -> "https://www.tiktok.com/@exampleapp"
        HiddentagSNSType.YOUTUBE -> "https://www.youtube.com/@exampleapp"
        HiddentagSNSType.INSTAGRAM -> "https://www.instagram.com/exampleapp_official"
        HiddentagSNSType.INSTAGRAM_GLOBAL -> "https://www.instagram.com/exampleapp_world"
    }
    // Going through navigateToCommonWebView puts the SNS page on the back stack as an ordinary
    // CommonWebView entry.
    navigateToCommonWebView(url)
}

fun NavController.navigateToCustomerCenter(customerCenterType: CustomerCenterType) {
    navigate(WholeNavigationToOuterRoute.CustomerCenterDetail(customerCenterType))
}

fun NavController.navigateToCustomerCenterReport(customerCenterType: CustomerCenterType) {
    navigate(WholeNavigationToOuterRoute.CustomerCenterReportDetail(customerCenterType))
}

fun NavController.navigateToCustomerCenterTermsWebView(customerTermsType: CustomerTermsType) {
    navigate(WholeNavigationToOuterRoute.CustomerCenterTermsWebView(customerTermsType))
}

fun NavController.navigateToETC(etcType: ETCType) {
    navigate(WholeNavigationToOuterRoute.ETCDetail(etcType))
}

fun NavController.navigateToNotificationList() {
    navigate(WholeNavigationToOuterRoute.NotificationList)
}

/**
 * The id is a Long, matching the notificationId field of NotificationDetail.
 */
fun NavController.navigateToNotificationDetail(notificationId: Long) {
    navigate(WholeNavigationToOuterRoute.NotificationDetail(notificationId))
}

/**
 * The id is stored in PromotionParticipate under the field name notificationId, the same name
 * NotificationDetail uses.
 */
fun NavController.navigateToPromotionParticipate(notificationId: Long) {
    navigate(WholeNavigationToOuterRoute.PromotionParticipate(notificationId))
}

fun NavController.navigateToPromotionLanding(
    promotionInfoNo: Int,
    pushTokenInfoNo: Int?,
    userAddress: String,
    userBirthYear: String,
    userContact: String,
    userMasterNo: String?,
    userName: String,
    gpsData: String?,
    navOptions: NavOptions?,
) {
    // Named arguments pin each user field to its route field, which matters because five
    // parameters share the String type. A null navOptions navigates with default options.
    navigate(
        WholeNavigationToOuterRoute.PromotionLanding(
            promotionInfoNo = promotionInfoNo,
            pushTokenInfoNo = pushTokenInfoNo,
            userAddress = userAddress,
            userBirthYear = userBirthYear,
            userContact = userContact,
            userMasterNo = userMasterNo,
            userName = userName,
            gpsData = gpsData,
        ),
        navOptions,
    )
}

/**
 * The link text is wrapped in MoveWithLinkURL unchanged.
 */
fun NavController.navigateWithLinkURL(linkURL: String) {
    navigate(WholeNavigationToOuterRoute.MoveWithLinkURL(linkURL))
}
