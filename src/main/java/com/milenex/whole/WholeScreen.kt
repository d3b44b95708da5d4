/*
 * Builds a menu screen that shows a profile card for a signed-in user or a guest card, then a
 * banner ad and a full menu of navigation entries, with a tutorial overlay that can open on top.
 * WholeRoute observes the current user info and turns the caller's raw navigation callbacks into
 * ready-made actions. It gathers language, device, location and user-number values for the world
 * map, sends promotions to login when not logged in, and picks a terms page by language.
 * WholeScreen only lays things out and forwards clicks, except for the tutorial overlay, whose
 * visibility and content it keeps in local remembered state.
 */
package com.milenex.whole

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.milenex.data.ChatListType
import com.milenex.data.CommunityType
import com.milenex.data.CustomerCenterType
import com.milenex.data.ETCType
import com.milenex.data.EventType
import com.milenex.data.FullUserInfoEntity
import com.milenex.data.HiddentagSNSType
import com.milenex.data.HiddentagServiceType
import com.milenex.data.LoginType
import com.milenex.data.RankingType
import com.milenex.data.SystemCommonData
import com.milenex.data.TutorialType
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.hiddenTagMainBlack
import com.milenex.hiddentag.admob.AdmobUnit
import com.milenex.hiddentag.admob.BannerAdmob
import com.milenex.locationmanager.GpsManager
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.whole.component.BottomAllMenu
import com.milenex.whole.component.GuestCard
import com.milenex.whole.component.UserInfoCard
import com.tutorial.tutorial.TutorialScreen

import java.util.Locale

/**
 * Adapts app-level navigation to WholeScreen: most callbacks pass through unchanged, while world
 * map, signup, promotion and customer-center actions are wrapped here so they can read
 * context-dependent data at click time.
 */
@Composable
fun WholeRoute(
    padding : PaddingValues,
    moveToSignup : (LoginType, String) -> Unit,
    moveToLogin : () -> Unit,
    moveToMyPage : () -> Unit,
    onClickBadge: () -> Unit,
    moveToWorldMap : (String, String, String, String, String) -> Unit,
    moveToNotification : () -> Unit,
    onClickMyLabel: () -> Unit,
    onClickFavoriteCategory: () -> Unit,
    onClickBookMark: () -> Unit,
    moveToChat : (ChatListType) -> Unit,
    moveToCommunityDetail : (CommunityType) -> Unit,
    moveToRankingList : (RankingType) -> Unit,
    moveToMagazine : () -> Unit,
    moveToEvent : (EventType) -> Unit,
    moveToPromotion : () -> Unit,
    moveToFakeReport: () -> Unit,
    moveToHiddenTagService : (HiddentagServiceType) -> Unit,
    moveToHiddenTagSNSType : (HiddentagSNSType) -> Unit,
    moveToCustomerCenter : (CustomerCenterType) -> Unit,
    moveToETC : (ETCType) -> Unit,
    moveToSetting : () -> Unit,
    moveToCommonWebView: (String) -> Unit,
    onClickLanguage: () -> Unit,
    onBackPressed: () -> Unit,
) {
    // collectAsState with no initial value needs a StateFlow, so the screen starts from its
    // current value and recomposes whenever the stored full user info changes; a null value makes
    // WholeScreen show the guest card.
    val userInfo = UserInfo.getFullUserInfo().collectAsState()

    // Captured by the click lambdas below so that preferences, device id and GPS reads happen when
    // the user taps, not when the screen is composed.
    val context = LocalContext.current
    // Reads every argument at tap time, so latitude and longitude are the GpsManager's latest
    // values then. All five are passed as strings in the order language, device id, latitude,
    // longitude, user number, which must match the moveToWorldMap signature.
    val onClickWorldMap = {
        val systemLanguageCode = SystemCommonData.getSystemLanguage(context)
        val deviceId = SystemCommonData.getDeviceId(context)
        // Falls back to the stored user number when no logged-in user number is available
        val userMasterNo = if(UserInfo.appUserInfo != null) UserInfo.getUserMasterNo() ?: HTSharedPreference.getUserNo(context)
        else HTSharedPreference.getUserNo(context)
        val latitude = GpsManager.getInstance(context).latitude.toString()
        val longitude = GpsManager.getInstance(context).longitude.toString()

        moveToWorldMap(systemLanguageCode, deviceId, latitude, longitude, userMasterNo.toString())
    }

    // Signup is always started as LoginType.EMAIL with an empty string. Promotion checks the
    // stored login flag on each tap: when it is false the user goes to login instead, and the
    // promotion screen is never opened.
    WholeScreen(
        values = padding,
        entity = userInfo.value,
        moveToSignup = {
            moveToSignup(LoginType.EMAIL, "")
        },
        onClickLogin = moveToLogin,
        onClickMyPage = moveToMyPage,
        moveToWorldMap = onClickWorldMap,
        onClickMyLabel = onClickMyLabel,
        onClickBadge = onClickBadge,
        onClickFakeReport = moveToFakeReport,
        onClickFavoriteCategory = onClickFavoriteCategory,
        onClickBookMark = onClickBookMark,
        moveToChat = moveToChat,
        moveToCommunityDetail = moveToCommunityDetail,
        moveToRankingList = moveToRankingList,
        moveToMagazine = moveToMagazine,
        moveToEvent = moveToEvent,
        moveToPromotion = {
            val isLogin = HTSharedPreference.getLoginState(context)
            if(isLogin) moveToPromotion()
            else moveToLogin()
        },
        moveToHiddenTagService = moveToHiddenTagService,
        moveToHiddentagSNSType = moveToHiddenTagSNSType,
        moveToCustomerCenter = { customerCenterType ->
            when(customerCenterType) {
                // Only the terms entry is intercepted; every other customer-center type goes
                // straight to moveToCustomerCenter.
                CustomerCenterType.CHECK_TERMS_AND_CONDITIONS -> {
                    // The saved language setting wins; with nothing saved the device locale's
                    // language code is used, so a device set to Japanese with no saved setting
                    // yields "ja".
                    val selectLanguageCode = HTSharedPreference.getSharedPreference(context, "setting_language", Locale.getDefault().language)
                    // "ko" opens the in-app customer-center terms screen. "cn" and "zh" open the
                    // Chinese web page, and any other code, such as the "ja" example above, falls
                    // through to the English web page.
                    when(selectLanguageCode) {
                        "ko" -> moveToCustomerCenter(customerCenterType)
                        "cn", "zh" -> {
                            // Opened through the shared web view route rather than the
                            // customer-center screen, so the in-app terms screen is only used for
                            // Korean.
                            moveToCommonWebView("https://www.vendor.example/terms_cn.jsp")
                        }
                        else -> moveToCommonWebView("https://www.vendor.example/terms_en.jsp")
                    }

                }

                else -> moveToCustomerCenter(customerCenterType)
            }

        },
        moveToETC = moveToETC,
        moveToSetting = moveToSetting,
        onClickNotificationList = moveToNotification,
        onClickLanguage = onClickLanguage,
        onBackPressed = onBackPressed,
    )
}

/**
 * Renders the screen from the given user entity and callbacks and performs no navigation of its
 * own; the only state it owns is which tutorial is showing and whether its overlay is visible.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WholeScreen(
    values: PaddingValues,
    entity : FullUserInfoEntity?,
    moveToSignup: () -> Unit,
    onClickLogin : () -> Unit,
    onClickMyPage: () -> Unit,
    moveToWorldMap: () -> Unit,
    onClickMyLabel: () -> Unit,
    onClickBadge: () -> Unit,
    onClickFakeReport: () -> Unit,
    onClickFavoriteCategory: () -> Unit,
    onClickBookMark: () -> Unit,
    moveToChat : (ChatListType) -> Unit,
    moveToCommunityDetail: (CommunityType) -> Unit,
    moveToRankingList: (RankingType) -> Unit,
    moveToMagazine: () -> Unit,
    moveToEvent: (EventType) -> Unit,
    moveToPromotion: () -> Unit,
    moveToHiddenTagService: (HiddentagServiceType) -> Unit,
    moveToHiddentagSNSType: (HiddentagSNSType) -> Unit,
    moveToCustomerCenter: (CustomerCenterType) -> Unit,
    moveToETC: (ETCType) -> Unit,
    moveToSetting: () -> Unit,
    onClickNotificationList: () -> Unit,
    onClickLanguage: () -> Unit,
    onBackPressed: () -> Unit,
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current

    var flag by remember { mutableStateOf(false) }

    // Set to true by BottomAllMenu's tutorial callback and back to false by the overlay's
    // onDismiss; while true, TutorialScreen is composed over the menu.
    var showTutorialScreen by remember { mutableStateOf(false) }
    // Kept as a MutableState object rather than a delegated var, so it is read and written through
    // .value. APP_GUIDE is only the initial value, because the menu callback always overwrites it
    // before the overlay is shown.
    var selectTutorialType = remember {
        mutableStateOf<TutorialType>(TutorialType.APP_GUIDE)
    }

    // skipPartiallyExpanded = true means the sheet has only hidden and fully expanded states. It
    // is remembered at screen level and handed to TutorialScreen.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    // The top bar holds three right-side icons, for notifications, language and settings, and the
    // Scaffold's inner padding is applied to the Box below so content starts under the bar.
    Scaffold (
        topBar = {
            HTTopAppBar(
                title = R.string.whole_title,
                textColor = hiddenTagMainBlack,
                iconColor = hiddenTagMainBlack,
                backgroundColor = Color.White,
                isBigShowNoHiddenTag = false,
                isShowAlarmImage = false,
                isShowRatingList = false,
                rightButtons = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_notification),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .noInteractionClickable {
                                // Forwarded unchanged; WholeRoute wires this to
                                // moveToNotification.
                                onClickNotificationList()
                            },
                        tint = hiddenTagMainBlack,
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                    Icon(
                        painter = painterResource(id = R.drawable.globe),
                        contentDescription = stringResource(id = R.string.whole_text_language),
                        modifier = Modifier
                            .size(24.dp)
                            .noInteractionClickable {
                                // Forwarded unchanged to the caller's language handler.
                                onClickLanguage()
                            },
                        tint = hiddenTagMainBlack,
                    )

                    Spacer(modifier = Modifier.width(16.dp))

                    Icon(
                        painter = painterResource(id = R.drawable.ic_settings),
                        contentDescription = stringResource(id = R.string.whole_desc_setting_icon),
                        modifier = Modifier
                            .size(24.dp)
                            .noInteractionClickable {
                                // Forwarded unchanged to the caller's settings navigation.
                                moveToSetting()
                            },
                        tint = hiddenTagMainBlack,
                    )
                }
            )
        },
        containerColor = Color.White,
        content = {padding ->

            Box (
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
            ) {
                // The card, banner and menu scroll together in this column. The tutorial overlay
                // is a sibling inside the Box, not inside the column, so it draws on top of the
                // scrolled content and does not scroll with it.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A non-null entity shows the user card, and tapping the card body opens the
                    // world map through WholeRoute's wrapper. A null entity shows the guest card,
                    // whose only action is login.
                    entity?.let {
                        UserInfoCard(
                            modifier = Modifier.fillMaxWidth(),
                            userInfo = entity,
                            onClick = moveToWorldMap,
                            onClickMyLabel = onClickMyLabel,
                            onClickBadge = onClickBadge,
                            onClickFakeReport = onClickFakeReport,
                            onClickFavoriteCategory = onClickFavoriteCategory,
                            onClickBookMark = onClickBookMark,
                            onClickMyPage = onClickMyPage,
                        )
                    } ?: GuestCard(
                        modifier = Modifier.fillMaxWidth(),
                        onClickLogin = onClickLogin
                    )

                    // The banner sits between the profile card and the menu, with 20dp above and
                    // below, and uses the BANNER_WHOLE ad unit id.
                    BannerAdmob(
                        modifier = Modifier.padding(vertical = 20.dp),
                        adId = AdmobUnit.BANNER_WHOLE.adId
                    )

                    // The menu's login action reuses onClickLogin. Its tutorial action stores the
                    // chosen type before setting the flag, so when the overlay first composes it
                    // already reads the newly selected tutorial's list.
                    BottomAllMenu(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp),
                        moveToLogin = onClickLogin,
                        moveToChat = moveToChat,
                        moveToCommunityDetail = moveToCommunityDetail,
                        moveToRankingList = moveToRankingList,
                        moveToMagazine = moveToMagazine,
                        moveToEvent = moveToEvent,
                        moveToPromotion = moveToPromotion,
                        moveToHiddenTagService = moveToHiddenTagService,
                        moveToHiddentagSNSType = moveToHiddentagSNSType,
                        moveToCustomerCenter = moveToCustomerCenter,
                        moveToTutorial = {
                            selectTutorialType.value = it
                            showTutorialScreen = true
                        },
                        moveToETC = moveToETC
                    )

                }


                // The pager state is remembered inside this branch, so it is dropped when the
                // overlay closes. Because no initial page is given, reopening any tutorial starts
                // from page 0.
                if(showTutorialScreen) {
                    // The page count is read from the selected tutorial's data list, so a type
                    // with four entries gives a four-page pager.
                    val pagerState = rememberPagerState {
                        selectTutorialType.value.data.size
                    }

                    // The same list that sized the pager is passed as the content, which keeps the
                    // page count and the items in step. Dismissing clears the flag, and that
                    // removes the overlay from composition.
                    TutorialScreen(
                        modifier = Modifier.fillMaxSize(),
                        pagerState = pagerState,
                        sheetState = sheetState,
                        tutorialList = selectTutorialType.value.data,
                        onDismiss = {
                            showTutorialScreen = false
                        }
                    )
                }
            }
        },
    )

}
