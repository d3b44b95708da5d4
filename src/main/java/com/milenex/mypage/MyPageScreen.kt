/*
 * Renders the account page by splitting it into a stateful route and a stateless screen. The route
 * takes a Hilt view model and navigation lambdas, runs one-time effects, and works out the current
 * user. It wraps most destination callbacks in a login check before handing them to MyPageScreen.
 * The user starts as a FullUserInfoEntity decoded from JSON in HTSharedPreference and is then
 * replaced by whatever model.getUserState() emits; null means guest. MyPageScreen draws shortcut
 * buttons, a profile or guest section, a card of activity links, and confirmation dialogs for
 * logout and account deletion. When the view model's logout or delete state becomes true, the
 * route calls onBackPressed.
 */
package com.milenex.mypage

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.milenex.data.AppUserBadgeEntity
import com.milenex.data.AppUserBadgeListWrapper
import com.milenex.data.AppUserRankInfoEntity
import com.milenex.data.ChatListType
import com.milenex.data.FullUserInfoEntity
import com.milenex.data.LoginType
import com.milenex.data.UserDeclarationEntity
import com.milenex.data.UserDeclarationListWrapper
import com.milenex.data.UserInfoEntity
import com.milenex.designsystem.R
import com.milenex.designsystem.component.DebouncedBackHandler
import com.milenex.designsystem.component.HTBasicCard
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.component.HTBasicText
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.designsystem.theme.hiddenTagGray_2
import com.milenex.designsystem.theme.hiddenTagMainBlack
import com.milenex.login.LoginViewModel
import com.milenex.mypage.component.GuestSection
import com.milenex.mypage.component.UserInfoSection
import com.milenex.mypage.navigation.CommunityActivityType
import com.milenex.mypage.navigation.MyActivityType
import com.milenex.mypage.navigation.MyTradeType
import com.milenex.sharedpreference.HTSharedPreference
import kotlinx.coroutines.flow.collectLatest
import kotlinx.serialization.json.Json

/**
 * Stateful entry point that owns the view model, the snackbar host and the back-handler flag. It
 * collects errors, triggers the profile load, leaves the page when logout or deletion completes,
 * and resolves the user shown on screen. Every navigation callback it passes to MyPageScreen is
 * built here. The gated ones read login status when tapped rather than when composed, so a login
 * or logout that happens while the page is open takes effect on the next click.
 */
@Composable
internal fun MyPageRoute(
    model: MyPageViewModel = hiltViewModel(),
    loginViewModel: LoginViewModel,
    padding: PaddingValues,
    moveToUpdateUserInfo: () -> Unit,
    moveToBadge: () -> Unit,
    moveToMyProduct: () -> Unit,
    moveToScanActivity: () -> Unit,
    moveToBookMark: () -> Unit,
    moveToCommunityActivityRecord: (CommunityActivityType) -> Unit,
    moveToMyTradeRecord: (MyTradeType) -> Unit,
    moveToChatList: (ChatListType) -> Unit,
    moveToMyActivityRecord: (MyActivityType) -> Unit,
    moveToBlockUserList: () -> Unit,
    onBackPressed: () -> Unit,
    hasBackPressed: Boolean = true,
    onClickNotificationList: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (loginType: LoginType, keyword: String) -> Unit,
    moveToCustomerCenter: () -> Unit,
    moveToFakeReport: () -> Unit,
    moveToNotice: () -> Unit,
    moveToNotification: () -> Unit,
    moveToSetting: () -> Unit
) {
    // Delegated reads of the view model's Compose state. Each change recomposes the route and
    // restarts the LaunchedEffect keyed on that value below.
    val logout by model.logoutState
    val deleteAccount by model.deleteUserState
    val context = LocalContext.current
    // remember keeps one SnackbarHostState across recompositions, so the error collector and the
    // Scaffold's SnackbarHost share the same host. A new instance on every pass would detach the
    // collector from the host that is drawn.
    val snackBarHostState = remember {
        SnackbarHostState()
    }
    // Starts false and is changed only through DebouncedBackHandler's updateBackHandlerAction
    // callback, so the handler itself controls when back interception is on.
    var isBackHandlerEnabled by remember { mutableStateOf(false) }
    // Keyed on Unit, so the collector starts once when the route enters composition and is
    // cancelled when it leaves. collectLatest cancels work still running for an earlier error when
    // a newer one arrives.
    LaunchedEffect(Unit) {
        model.errorFlow.collectLatest(
            showErrorSnackbar(snackBarHostState, context)
        )
    }
    // Runs once each time the route enters composition, not on recomposition. Coming back to this
    // destination after it left composition loads the profile again.
    LaunchedEffect(Unit) {
        model.loadUserProfile()
    }
    // Runs on first composition and again whenever the flag changes, but acts only when the value
    // is true. Deletion therefore closes the page through the same onBackPressed used by the top
    // bar.
    LaunchedEffect(deleteAccount) {
        if (deleteAccount) {
            onBackPressed()
        }
    }
    // Same pattern as the deletion effect: once logoutState reads true, the page is left through
    // onBackPressed.
    LaunchedEffect(logout) {
        if (logout) {
            onBackPressed()
        }
    }
    // The handler receives the current enabled flag together with a setter for it, so it can
    // switch itself on or off; a back press is forwarded to the caller's onBackPressed.
    DebouncedBackHandler(
        enabled = isBackHandlerEnabled,
        updateBackHandlerAction = { isBackHandlerEnabled = it },
        onBackPressed = onBackPressed
    )
    // Read on every recomposition of the route, not remembered. A null from getUserInfo means
    // nothing is stored, which gives a null entity and the guest layout until the flow emits.
    val userInfoJson = HTSharedPreference.getUserInfo(context)
    // Json.decodeFromString throws a SerializationException if the stored text does not match
    // FullUserInfoEntity's serializable shape, and that exception propagates out of composition.
    val userInfoResponse: FullUserInfoEntity? =
        userInfoJson?.let { Json.decodeFromString<FullUserInfoEntity>(it) }
    // The stored user is used only as the first value; after that each emission from
    // getUserState() replaces it. Collection runs only while the lifecycle is at least STARTED. It
    // is keyed on the returned Flow instance, so a different instance on a later call restarts
    // collection.
    val userInfoFlow = model.getUserState().collectAsStateWithLifecycle(initialValue = userInfoResponse)
    // derivedStateOf is remembered once and reads the latest flow value whenever it is evaluated.
    // Because the click lambdas below read it at tap time, a user who signs in while the page is
    // open sees gated buttons open their destinations on the next tap.
    val isLoggedIn = remember { derivedStateOf { userInfoFlow.value != null } }
    val userInfo = userInfoFlow.value
    // Destinations that are not wrapped here, such as customer center, notice, notification,
    // settings and profile editing, open for guests too. Sign-up from the guest section always
    // starts with LoginType.EMAIL and an empty keyword.
    MyPageScreen(
        entity = userInfo,
        snackBarHostState = snackBarHostState,
        onClickLogout = {
            model.logout()
        },
        onClickUpdateUserInfo = moveToUpdateUserInfo,
        onClickDeleteAccount = {
            model.deleteAccount()
        },
        onClickBadge = {
            if (isLoggedIn.value) moveToBadge() else moveToLogin()
        },
        onClickBookMark = {
            if (isLoggedIn.value) moveToBookMark() else moveToLogin()
        },
        moveToMyProduct = {
            if (isLoggedIn.value) moveToMyProduct() else moveToLogin()
        },
        moveToScanActivity = {
            if (isLoggedIn.value) moveToScanActivity() else moveToLogin()
        },
        moveToCommunityActivityRecord = {
            if (isLoggedIn.value) moveToCommunityActivityRecord(it) else moveToMyProduct()
        },
        moveToMyTradeRecord = {
            if (isLoggedIn.value) moveToMyTradeRecord(it) else moveToLogin()
        },
        moveToChatList = {
            if (isLoggedIn.value) moveToChatList(it) else moveToLogin()
        },
        moveToMyActivityRecord = {
            if (isLoggedIn.value) moveToMyActivityRecord(it) else moveToLogin()
        },
        moveToBlockUserList = {
            if (isLoggedIn.value) moveToBlockUserList() else moveToLogin()
        },
        moveToNotification = moveToNotification,
        moveToCustomerCenter = moveToCustomerCenter,
        moveToFakeReport = {
            if (isLoggedIn.value) moveToFakeReport() else moveToLogin()
        },
        moveToNotice = moveToNotice,
        hasBackPressed = hasBackPressed,
        onBackPressed = onBackPressed,
        onClickLogin = moveToLogin,
        onClickSignUp = { moveToSignUp(LoginType.EMAIL, "") },
        moveToSetting = moveToSetting
    )
}

/**
 * Stateless apart from the scroll position and two dialog flags. Every action is forwarded to a
 * callback, and entity alone chooses between the signed-in and guest layouts. The route has
 * already applied the login checks, so this function can be driven with plain lambdas; with entity
 * left at its null default it renders the guest layout.
 */
@Composable
fun MyPageScreen(
    entity: FullUserInfoEntity? = null,
    snackBarHostState: SnackbarHostState,
    onClickLogout: () -> Unit,
    onClickUpdateUserInfo: () -> Unit,
    onClickDeleteAccount: () -> Unit,
    onClickBadge: () -> Unit,
    onClickBookMark: () -> Unit,
    moveToMyProduct: () -> Unit,
    moveToScanActivity: () -> Unit,
    moveToCommunityActivityRecord: (CommunityActivityType) -> Unit,
    moveToMyTradeRecord: (MyTradeType) -> Unit,
    moveToChatList: (ChatListType) -> Unit,
    moveToMyActivityRecord: (MyActivityType) -> Unit,
    moveToBlockUserList: () -> Unit,
    moveToNotification: () -> Unit,
    moveToCustomerCenter: () -> Unit,
    moveToFakeReport: () -> Unit,
    moveToNotice: () -> Unit,
    hasBackPressed: Boolean = true,
    onBackPressed: () -> Unit,
    onClickLogin: () -> Unit,
    onClickSignUp: () -> Unit,
    moveToSetting: () -> Unit
) {
    val scrollState = rememberScrollState()
    // Both dialog flags are kept with remember, not rememberSaveable, so they survive
    // recomposition but reset on a configuration change or process recreation.
    var showLogoutDialog by remember { mutableStateOf(false) }
    var showDeleteAccountDialog by remember { mutableStateOf(false) }
    // Scaffold provides the top bar with notification and settings actions, plus the slot that
    // shows the route's snackbars. innerPadding is applied to the body Box so that content starts
    // below the bar.
    Scaffold(
        modifier = Modifier,
        topBar = {
            HTTopAppBar(
                titleRes = R.string.whole_text_menu_my_page,
                showNavIcon = false,
                showBackIcon = hasBackPressed,
                showPopIcon = false,
                backgroundColor = hiddenTagMainBlack,
                showTextMenu = false,
                iconTintColor = Color.White,
                textMenuColor = Color.White,
                onBackClick = onBackPressed,
                actions = {
                    MyPageTopBarActions(
                        moveToNotification = moveToNotification,
                        moveToSetting = moveToSetting
                    )
                }
            )
        },
        snackbarHost = {
            SnackbarHost(hostState = snackBarHostState)
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            // verticalScroll lets the column grow past the screen height. Its children are
            // measured with unbounded height, so none of them can use fillMaxHeight or a vertical
            // weight.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(10.dp))
                // Four shortcuts, each weighted 1f, split the row width equally after padding. On
                // a 360dp-wide row that is (360 − 2 × 16) / 4 = 82dp per button.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 20.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // Customer center and notice pass straight through. The badge and fake-report
                    // callbacks arrive from the route with the login check already wrapped around
                    // them.
                    FeatureButtonColumnItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.ic_customer_service,
                        textRes = R.string.whole_title_cs,
                        onClick = {
                            moveToCustomerCenter()
                        },
                    )
                    FeatureButtonColumnItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.ic_main_badge,
                        textRes = R.string.my_page_text_badge,
                        onClick = {
                            onClickBadge()
                        },
                    )
                    FeatureButtonColumnItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.ic_fake_report,
                        textRes = R.string.whole_text_menu_report_fake,
                        onClick = {
                            moveToFakeReport()
                        },
                    )
                    FeatureButtonColumnItem(
                        modifier = Modifier.weight(1f),
                        iconRes = R.drawable.ic_notice,
                        textRes = R.string.whole_text_bottom_menu_etc_notice,
                        onClick = {
                            moveToNotice()
                        },
                    )
                }
                Spacer(Modifier.height(10.dp))
                // entity is the only switch between layouts: non-null shows the profile with edit
                // and logout hooks, and null shows the login and sign-up buttons. Logout from the
                // profile only opens the confirmation dialog; the view model is called from the
                // dialog's confirm action.
                if (entity != null) {
                    UserInfoSection(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp),
                        userInfo = entity,
                        moveToCommunityActivityRecord = moveToCommunityActivityRecord,
                        moveToUpdateUserInfo = onClickUpdateUserInfo,
                        onClickLogout = {
                            showLogoutDialog = true
                        }
                    )
                } else {
                    GuestSection(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp),
                        onClickLogin = onClickLogin,
                        onClickSignUp = onClickSignUp
                    )
                }
                Spacer(Modifier.height(10.dp))
                // The card's own onClick does nothing; navigation from this block happens only
                // through the callbacks handed to MyPageCardContent. Those callbacks are the
                // route's login-checked versions.
                HTBasicCard(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp, vertical = 16.dp),
                    onClick = {},
                    content = {
                        MyPageCardContent(
                            onClickDetailActivityHistory = moveToMyActivityRecord,
                            onClickDetailTradeHistory = moveToMyTradeRecord,
                            onClickMyProduct = {
                                moveToMyProduct()
                            },
                            onClickLocationScanResult = moveToScanActivity,
                            onClickChat = { moveToChatList(it) },
                            onClickBookMark = onClickBookMark,
                            onClickBlockUserList = moveToBlockUserList
                        )
                    }
                )
                // The delete-account link is shown only when a user entity is present, aligned to
                // the end of a full-width row under the card.
                if (entity != null) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        HTBasicText(
                            text = stringResource(R.string.my_page_text_delete),
                            modifier = Modifier
                                .padding(start = 20.dp, end = 20.dp, top = 8.dp, bottom = 16.dp)
                                .noInteractionClickable {
                                    // Tapping only raises the flag; deletion runs after the user
                                    // confirms in the dialog below.
                                    showDeleteAccountDialog = true
                                },
                            textColor = hiddenTagGray_2,
                            textSize = 12.sp,
                            textAlign = TextAlign.End
                        )
                    }
                }
            }
        }
    }
    // The else-if means at most one dialog is composed at a time. If both flags were true, the
    // logout dialog shows first and the delete dialog appears once it closes. Each confirm clears
    // its flag before calling the action, so the dialog is already gone when the route reacts to
    // the resulting state change.
    if (showLogoutDialog) {
        HTBasicDialog(
            onDismissRequest = { showLogoutDialog = false },
            onConfirmation = {
                showLogoutDialog = false
                onClickLogout()
            },
            dialogTitle = {
                MyPageLogoutDialogContent()
            }
        )
    } else if (showDeleteAccountDialog) {
        HTBasicDialog(
            onDismissRequest = { showDeleteAccountDialog = false },
            onConfirmation = {
                showDeleteAccountDialog = false
                onClickDeleteAccount()
            },
            dialogTitle = {
                MyPageDeleteDialogContent()
            }
        )
    }
}

/**
 * One shortcut: a white-tinted icon in a black circle above a label of up to two lines. The
 * caller's modifier comes first, so the row weight sizes the whole column and clickable then
 * covers that full area, label included.
 */
@Composable
fun FeatureButtonColumnItem(
    modifier: Modifier = Modifier,
    iconRes: Int,
    textRes: Int,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier
            .clickable { onClick.invoke() }
            ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The background is painted as a circle and clip keeps the content inside the same shape.
        // The circle's size comes from the child: 24dp icon + 2 × 16dp padding = 56dp across.
        Box(
            modifier = Modifier
                .background(color = hiddenTagMainBlack, shape = CircleShape)
                .clip(CircleShape),
            contentAlignment = Alignment.TopStart
        ) {
            // ColorFilter.tint recolours every non-transparent pixel white, so the drawable's own
            // colours never show against the black circle.
            Image(
                modifier = Modifier
                    .padding(16.dp)
                    .size(24.dp)
                    .align(Alignment.Center),
                painter = painterResource(iconRes),
                contentDescription = "",
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(Color.White)
                )
        }
        Spacer(Modifier.height(4.dp))
        // fillMaxWidth with centred alignment centres the label within the weighted slot. maxLines
        // = 2 at a 16sp line height caps the label at about 2 × 16 = 32sp tall, which keeps the
        // four buttons similar in height when a label wraps.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(textRes),
            textAlign = TextAlign.Center,
            fontSize = 13.sp,
            overflow = TextOverflow.Visible,
            maxLines = 2,
            lineHeight = 16.sp
        )
    }
}

/**
 * Alternative item layout: a 32dp icon tinted hiddenTagMainBlack over a bold label, with no circle
 * behind it. As in FeatureButtonColumnItem, the caller's modifier is applied before clickable, so
 * sizing from the caller also sets the touch area.
 */
@Composable
fun FeatureGridItem(
    modifier: Modifier = Modifier,
    image: Int,
    text: Int,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier
            .clickable { onClick.invoke() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The tint forces the icon to a single colour regardless of the drawable's own colours;
        // ContentScale.Fit keeps its aspect ratio inside the 32dp square.
        Image(
            modifier = Modifier.size(32.dp),
            painter = painterResource(image),
            contentDescription = "",
            colorFilter = ColorFilter.tint(hiddenTagMainBlack),
            contentScale = ContentScale.Fit
        )
        Spacer(Modifier.height(4.dp))
        // A 13sp line height with at most two lines limits the label to about 2 × 13 = 26sp of
        // text height below the 4dp spacer.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(text),
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.Bold,
            fontSize = 11.sp,
            overflow = TextOverflow.Visible,
            maxLines = 2,
            lineHeight = 13.sp
        )
    }
}

/**
 * A fully populated FullUserInfoEntity with every nested part filled: profile, rank, one badge,
 * one declaration and six trade counters. As a top-level val, it is built during static
 * initialisation of this file's class, which happens on the first call to any top-level function
 * here.
 */
val userInfoMock = FullUserInfoEntity(
    appUserInfo = UserInfoEntity(
        no = 123,
        id = "sampleUser123",
        lang = "en",
        userNickname = "SampleUser",
        userBirthyear = "1990",
        userGender = "남자",
        userCountry = "대한민국",
        userImg = "https://example.com/user/profile.jpg",
        profileImage = "https://example.com/user/uploaded_profile.jpg",
        totalPoint = 1500L,
        totalPostCount = 200,
        totalCommentCount = 100,
        totalReviewCount = 500,
        totalLikes = 120,
        totalReportCount = 50,
        badge = "gold_member",
        badgeKey = "Gold Member",
    ),
    AppUserRank = AppUserRankInfoEntity(
        id = 10,
        country_code = "kr",
        Rank = "5",
        userName = "SampleUser",
        profileImageUrl = "https://example.com/user/profile.jpg",
        beopjeongDongId = "123456789012345",
        korName = "대한민국",
        chiName = "中国",
        engName = "South Korea",
        thName = "韓国",
        vitName = "เกาหลีใต้",
        spaName = "Hàn Quốc",
        flag = "https://example.com/flags/kr.png",
        point = 1500,
        totalLikesInt = 98765,
        profileImage = "https://example.com/user/profile.jpg",
    ),
    AppUserBadge = AppUserBadgeListWrapper(
        data = listOf(
            AppUserBadgeEntity(
                id = 1,
                name = "Achiever",
                description = "Earned for reaching level 10",
                content = "Bonus Points",
                imageUrl = "https://example.com/badges/achiever.png",
                imageUrlNa = "https://example.com/badges/achiever_gray.png",
                country_id = 1,
                isOpen = 0,
                display_badge = 101
            )
        )
    ),
    userDeclaration = UserDeclarationListWrapper(
        data = listOf(
            UserDeclarationEntity(
                userDeclarationId = 456,
                reportedUser = "ReportedUser",
                declarationReason = "Violation of community guidelines",
                reportDate = "2024-11-01"
            )
        )
    ),
    totalSaleCount = 3,
    totalWantedCount = 5,
    totalSaleCancelCount = 10,
    totalSaleConfirmCount = 20,
    totalWantedCancelCount = 7,
    totalWantedConfirmCount = 15
)
