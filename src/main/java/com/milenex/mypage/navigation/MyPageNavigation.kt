/*
 * Extension functions on NavController that send the my-page screens to destinations outside the
 * feature; each one builds a MyPageToOuterRoute value, puts its arguments into that route, and
 * passes it to navigate without any extra navigation options.
 */
package com.milenex.mypage.navigation

import androidx.navigation.NavController
import com.milenex.data.ChatListType
import com.milenex.data.CommunityType

fun NavController.navigateToUpdateUserInfo() {
    this.navigate(MyPageToOuterRoute.UpdateUserInfo)
}

fun NavController.navigateToEditBadge() {
    this.navigate(MyPageToOuterRoute.EditBadge)
}

fun NavController.navigateToMyProduct() {
    this.navigate(MyPageToOuterRoute.MyProduct)
}

fun NavController.navigateToMyLabels() {
    this.navigate(MyPageToOuterRoute.MyLabels)
}

/**
 * The four arguments go to HistoryDetail by position, and three of them are Int, so reordering
 * them here or in the route would swap values without a compile error.
 */
fun NavController.navigateToHistoryDetail(
    iqrIndex: Int,
    iqrCategory: Int,
    data: String,
    condition: Int,
) {
    this.navigate(MyPageToOuterRoute.HistoryDetail(iqrIndex, iqrCategory, data, condition))
}

fun NavController.navigateToCommunityActivityRecord(
    communityActivityType: CommunityActivityType,
) {
    this.navigate(MyPageToOuterRoute.CommunityActivityRecord(communityActivityType))
}

fun NavController.navigateToMyTradeRecord(
    myTradeType: MyTradeType,
) {
    this.navigate(MyPageToOuterRoute.MyTradeRecord(myTradeType))
}

fun NavController.navigateToMyActivityRecord(
    myAcitivityRecord: MyActivityType,
) {
    this.navigate(MyPageToOuterRoute.MyActivityRecord(myAcitivityRecord))
}

fun NavController.navigateToBlockUserList() {
    this.navigate(MyPageToOuterRoute.BlockUserList)
}

fun NavController.navigateToChatList(
    chatListType: ChatListType,
) {
    this.navigate(MyPageToOuterRoute.ChatList(chatListType))
}

/**
 * A null postNo or userNo is passed to the route unchanged as null.
 */
fun NavController.navigateToCommunityWrite(
    postNo: Int?,
    userNo: Int?,
    communityType: CommunityType,
) {
    this.navigate(MyPageToOuterRoute.CommunityWrite(postNo, userNo, communityType))
}

/**
 * This takes the same ChatListType as navigateToChatList but opens the ChatDetail route.
 */
fun NavController.navigateToChatDetail(type: ChatListType) {
    this.navigate(MyPageToOuterRoute.ChatDetail(type))
}

fun NavController.navigateToBookMark() {
    this.navigate(MyPageToOuterRoute.BookMark)
}
