/*
 * Builds the home screen around a single WebView page. HomeRoute collects view-model state (user
 * info, native ad, error messages), handles back presses and the exit dialog, and passes
 * navigation callbacks into HomeScreen. HomeScreen routes the page's link clicks to native
 * screens, web views or other apps, turns page alerts into dialogs and watches network status. The
 * page sits inside a right-side drawer whose menu items mostly close the drawer before navigating.
 * Dialogs are driven by Compose state flags, and among the page-alert, logout, login-required and
 * review dialogs at most one shows at a time.
 */
package com.milenex.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.JsResult
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.CommunityType
import com.milenex.data.CustomerCenterType
import com.milenex.data.ETCType
import com.milenex.data.EventType
import com.milenex.data.FullUserInfoEntity
import com.milenex.data.HiddentagSNSType
import com.milenex.data.HiddentagServiceType
import com.milenex.data.LoginType
import com.milenex.data.RankingType
import com.milenex.data.TutorialType
import com.milenex.data.UserInfo
import com.milenex.data.UserInfoEntity
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.component.HTBasicText
import com.milenex.designsystem.theme.HiddenTagAndroidTheme
import com.milenex.designsystem.theme.hiddenTagMainBlack
import com.milenex.hiddentag.admob.AdmobViewModel
import com.milenex.hiddentag.admob.FrontAdmob
import com.milenex.home.component.HomeDrawer
import com.milenex.home.component.RightSideDrawer
import com.milenex.network.ConnectivityObserver
import com.milenex.network.NetworkConnectivityObserver
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.utils.Logger
import com.milenex.webview.HTJavaScriptBridge
import com.milenex.webview.HTWebChromeClient
import com.milenex.webview.HTWebViewClient
import com.milenex.webview.HTWebViewManager
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Entry composable for the home destination. It gets its view models from Hilt unless they are
 * supplied and forwards most navigation lambdas unchanged to HomeScreen. Only the customer-center,
 * language and logout actions are wrapped here, and onFinishActivity runs only from the exit
 * dialog's positive button.
 */
@Composable
fun HomeRoute(
    model: HomeViewModel = hiltViewModel(),
    backStackEntryId: String,
    padding: PaddingValues,
    bottomVM: BottomBarVisibityViewModel,
    admobVM:AdmobViewModel = hiltViewModel(),
    moveToCommunityDetail: (CommunityType, String) -> Unit,
    moveToCommunityList: (String) -> Unit,
    moveToRankList: (RankingType, String) -> Unit,
    moveToCommonWebView: (String) -> Unit,
    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    moveToHiddenTagService: (HiddentagServiceType) -> Unit,
    moveToFakeReport: () -> Unit,
    moveToSetting: () -> Unit,
    moveToRankingList: (RankingType) -> Unit,
    moveToScan: () -> Unit,
    moveToWhole: () -> Unit,
    moveToCustomerCenter: (CustomerCenterType) -> Unit,
    moveToETC: (ETCType) -> Unit,
    moveToMagazine:() -> Unit,
    moveToCommunityWrite: (Int, Int, CommunityType) -> Unit,
    moveToEvent : (EventType) -> Unit,
    moveToPromotionList : () -> Unit,
    moveToMyActivities : (String) -> Unit,
    moveToNotificationList : () -> Unit,
    moveToLuxuryGenuineShop : (String) -> Unit,
    onFinishActivity: () -> Unit,
) {

    val context = LocalContext.current
    // Counts back presses inside a two-second window. A value of 0 means the next press only arms
    // the exit, and 1 means the next press opens the exit dialog.
    var backPressedCount by remember {
        mutableIntStateOf(0)
    }
    var showExitDialog by remember {
        mutableStateOf(false)
    }

    // Remembered so the open or closed state survives recomposition. The same instance goes to
    // HomeScreen, which opens and closes it, and the back handler here reads it.
    val drawerState = remember { DrawerState(DrawerValue.Closed) }
    // Needed because DrawerState.close is a suspend call and the back handler is not a coroutine.
    val scope = rememberCoroutineScope()

    val snackBarHostState = remember { SnackbarHostState() }

    // The collected user info goes to the drawer as entity, and a null value is passed through as
    // it is.
    val fullUserInfo = UserInfo.fullUserInfo.collectAsState()

    val nativeAd = admobVM.nativeAd.collectAsState()

    // Exit confirmation opened by the second back press. The positive button hides it and finishes
    // through onFinishActivity, and the negative button only hides it.
    if (showExitDialog) {
        HTBasicDialog(
            isDissmissByTouch = true,
            isIconExist = true,
            onClickPositiveButton = {
                showExitDialog = false
                onFinishActivity()
            },
            onClickNegativeButton = {
                showExitDialog = false
            }) {

            // Shows the collected native ad capped at 200dp tall, and recomposes when the ad value
            // changes.
            FrontAdmob(modifier = Modifier.heightIn(max = 200.dp), nativeAd.value)

            val text = stringResource(id = R.string.common_text_dialog_exit)
            Text(  text = text , modifier = Modifier
                .fillMaxWidth()
                .padding(top = 36.dp), fontSize = 14.sp, textAlign = TextAlign.Center )
        }
    }

    // FCM 토큰 저장
    LaunchedEffect(key1 = Unit){
        // Keyed on Unit, so this runs once when HomeRoute enters composition and not on later
        // recompositions.
        bottomVM.saveFcmToken()
    }

    // 신고로 바로가기!
    LaunchedEffect(key1 = Unit) {
        // Requires the composition's context to be an Activity. When the launching intent carries
        // a report extra, the screen goes straight to the fake report screen, once, on entry.
        val activity : Activity
        activity = context as Activity
        if(activity.intent.hasExtra("report")){
            moveToFakeReport()
        }
    }

    LaunchedEffect(true) {
        // Each error arrives as a string resource id. collectLatest cancels handling of the
        // previous message when a new one arrives, so a snackbar still waiting is dismissed in
        // favour of the newer one.
        model.errorFlow
            .collectLatest { messageId ->
                val message = context.getString(messageId)
                // The match is on the resolved text, so the Toast is used only when the resource
                // resolves to exactly this text, and every other message becomes a snackbar.
                if (message == "로그인 만료") {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                } else {
                    snackBarHostState.showSnackbar(message)
                }
            }
    }

    // Restarts whenever backPressedCount changes. After the first press sets it to 1, this waits
    // 2,000 ms and resets it to 0. Example: presses at 0 s and 1.5 s open the exit dialog, while
    // presses at 0 s and 2.5 s only arm the exit again.
    LaunchedEffect(backPressedCount) {
        delay(2_000)
        backPressedCount = 0
    }

    /** 뒤로가기 버튼 동작 */
    BackHandler {

        // An open drawer starts closing, but the same press still counts toward the exit below.
        if (drawerState.isOpen) {
            scope.launch {
                drawerState.close()
            }
        }
        if (backPressedCount == 0) {
            backPressedCount += 1
        } else {
            showExitDialog = true
        }
    }

    // Wraps moveToCustomerCenter so only the terms item depends on language. The saved
    // setting_language preference, defaulting to the device language, picks the native screen for
    // ko, the Chinese web page for cn or zh, and the English web page otherwise. Example: no saved
    // setting on a device set to French gives fr, which opens the English page.
    val onCustomerCenterClick = remember(context, moveToCustomerCenter, moveToCommonWebView) {
        { type:CustomerCenterType ->
            when (type) {
                CustomerCenterType.CHECK_TERMS_AND_CONDITIONS -> {
                    // 이용약관인 경우 URL을 확인
                    val lang = HTSharedPreference.getSharedPreference(context, "setting_language", Locale.getDefault().language)
                    when (lang) {
                        "ko" -> moveToCustomerCenter(type) // 한국어일 때 네이티브 화면으로 이동
                        "cn", "zh" -> moveToCommonWebView("https://www.company-site.example/terms_cn.jsp") // 중국어일 때 중국 URL로 이동
                        else -> moveToCommonWebView("https://www.company-site.example/terms_en.jsp") // 기본적으로 영어 URL로 이동
                    }
                }
                else -> {
                    // 다른 항목의 경우 기존대로 동작
                    moveToCustomerCenter(type)
                }
            }
        }
    }

    // Keyed on bottomVM so HomeScreen gets the same lambda across recompositions. It asks bottomVM
    // to change the language, passing true.
    val onLanguageChange = remember(bottomVM){
        {
            bottomVM.changeLanguage(true)
        }
    }

    // The logout confirmed in HomeScreen's dialog ends here in model.logout.
    val onLogoutClick = remember(model){
        {
            model.logout()
        }
    }

    // Parameters map one to one except for the renames. The customer center goes through
    // onCustomerCenterClick, and notification list, language and logout arrive as onClick
    // callbacks.
    HomeScreen(
        backStackEntryId,
        padding,
        drawerState,
        snackBarHostState,
        entity = fullUserInfo.value,
        moveToCommunityDetail = moveToCommunityDetail,
        moveToCommunityList = moveToCommunityList,
        moveToRankList = moveToRankList,
        moveToCommonWebView = moveToCommonWebView,
        moveToMyPage = moveToMyPage,
        moveToSignUp = moveToSignUp,
        moveToLogin = moveToLogin,
        moveToSetting = moveToSetting,
        moveToScan = moveToScan,
        moveToWhole = moveToWhole,
        moveToRankingList = moveToRankingList,
        moveToMagazine = moveToMagazine,
        moveToEvent = moveToEvent,
        moveToPromotionList = moveToPromotionList,
        moveToHiddenTagService = moveToHiddenTagService,
        moveToCustomerCenter = onCustomerCenterClick,
        moveToCommunityWrite = moveToCommunityWrite,
        moveToETC = moveToETC,
        moveToMyActivities = moveToMyActivities,
        moveToLuxuryGenuineShop = moveToLuxuryGenuineShop,
        onClickNotificationList = moveToNotificationList,
        onClickLanguage = onLanguageChange,
        onClickLogout = onLogoutClick,
    )
}

/**
 * Owns all per-screen UI state: dialog flags, the pending JsResult, tutorial and SNS-dialog
 * selections and the floating menu's expanded flag. It builds the WebView client, chrome client
 * and JavaScript bridge on each composition and hands them, with the WebView, to
 * HomeScreenScaffold inside the drawer.
 */
@OptIn(ExperimentalMaterial3Api::class)
@SuppressLint("JavascriptInterface")
@Composable
fun HomeScreen(
    backStackEntryId: String,
    padding: PaddingValues,
    drawerState: DrawerState,
    snackBarHostState: SnackbarHostState,
    entity: FullUserInfoEntity?,
    moveToCommunityDetail: (CommunityType, String) -> Unit,
    moveToCommunityList: (String) -> Unit,
    moveToRankList: (RankingType, String) -> Unit,
    moveToCommonWebView: (String) -> Unit,
    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    moveToSetting: () -> Unit,
    moveToScan: () -> Unit,
    moveToWhole: () -> Unit,
    moveToRankingList: (RankingType) -> Unit,
    moveToMagazine:() -> Unit,
    moveToEvent : (EventType) -> Unit,
    moveToPromotionList : () -> Unit,
    moveToHiddenTagService: (HiddentagServiceType) -> Unit,
    moveToCustomerCenter: (CustomerCenterType) -> Unit,
    moveToCommunityWrite: (Int, Int, CommunityType) -> Unit,
    moveToETC: (ETCType) -> Unit,
    moveToMyActivities : (String) -> Unit,
    moveToLuxuryGenuineShop: (String) -> Unit,
    onClickNotificationList: () -> Unit,
    onClickLanguage: () -> Unit,
    onClickLogout: () -> Unit,

    ) {

    val context = LocalContext.current
    // Helper used for the login checks and the initial localStorage setup, always on this screen's
    // WebView.
    val instance = HTWebViewManager.getInstance(context)
    val scope = rememberCoroutineScope()
    var showLogoutDialog by remember { mutableStateOf(false) }
    var showAlertDialog by remember { mutableStateOf(false) }
    var alertMessage by remember { mutableStateOf<String?>(null) }
    var showJsAlert by remember { mutableStateOf(false) }
    var jsAlertMessage by remember { mutableStateOf<String?>(null) }
    // Shared by both chrome-client callbacks, so the most recent page dialog owns it. The visible
    // dialog's buttons confirm or cancel it.
    var jsResult by remember { mutableStateOf<JsResult?>(null) }
    var showLoginRequiredDialog by remember { mutableStateOf(false) }
    // These MutableStates are passed to HomeScreenScaffold as they are, so the drawer callbacks
    // below and the scaffold share them.
    val showWebViewDialog = remember { mutableStateOf(false) }
    val webViewLoadUrl = remember { mutableStateOf<String?>(null) }
    val showTutorialScreen = remember { mutableStateOf(false) }
    val selectTutorialType = remember { mutableStateOf(TutorialType.APP_GUIDE) }
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    // Expanded state of the floating menu. It also sets the menu button's alpha below.
    val isMenuEnabled = remember { mutableStateOf(true) }
    var showReviewDialog by remember { mutableStateOf(false) }
    // Set to true by checkLocalStorage when the page has no Lang value. It is consumed after the
    // dialog chain, where it triggers a localStorage setup and is reset.
    val needsLocalStorageCheck = remember { mutableStateOf(false) }

    // One WebView, created with the composition's context and kept across recompositions. Every
    // client, reload and script call below targets this instance.
    val view = remember {
        WebView(context)
    }

    val screenName = "HomeScreen"
    // Home page address. The link router lets a URL that contains it load in place.
    val homeUrl = "https://www.service-host.example:8050/main/home"

    // Runs after each page load. evaluateJavascript hands its callback a JSON-encoded result, so a
    // missing Lang key arrives as the text null. In that case the initial localStorage values are
    // written and the page reloads so it starts with them. If Lang is present, nothing happens, so
    // the reload repeats only while the key stays missing.
    fun checkLocalStorageOnFirst(
        webView: WebView,

        webViewManager: HTWebViewManager,
    ) {
        val key = "Lang"
        webView.evaluateJavascript("window.localStorage.getItem('$key');") { result ->
            val value: String? = result
            if (value == "null" || value == null) {
                webViewManager.setupInitialLocalStorage(webView)
                webView.reload()
            }
        }
    }

    // The status starts from a direct check, so the first frame already knows the state, and then
    // follows the observer's flow.
    val networkConnectivityObserver = NetworkConnectivityObserver.getInstance(context.applicationContext)
    val status = networkConnectivityObserver.flow.collectAsState(
        initial = networkConnectivityObserver.checkCurrentNetworkState()
    )
    // The dialog is open at first composition when the starting state is Unavailable or Lost.
    var showNoInternetDialog by remember {
        mutableStateOf(
            status.value == ConnectivityObserver.NetworkConnectStatus.Unavailable ||
                    status.value == ConnectivityObserver.NetworkConnectStatus.Lost
        )
    }

    // Runs on each status change and only ever opens the dialog. A recovered connection leaves it
    // open, and only its buttons close it.
    LaunchedEffect(key1 = status.value) {
        if (status.value == ConnectivityObserver.NetworkConnectStatus.Unavailable ||
            status.value == ConnectivityObserver.NetworkConnectStatus.Lost) {
            if (!showNoInternetDialog) {
                showNoInternetDialog = true
            }
        }
    }
    // The positive button retries by reloading the WebView, and the negative button just
    // dismisses. Touching outside does not close it.
    if (showNoInternetDialog) {
        HTBasicDialog(
            isDissmissByTouch = false,
            isIconExist = true,
            onClickPositiveButton = {
                showNoInternetDialog = false
                view.reload()
            },
            onClickNegativeButton = {
                showNoInternetDialog = false
            }
        ) {
            Column {
                Image(
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .width(56.dp)
                        .height(56.dp),
                    painter = painterResource(id = R.drawable.hiddentag_no_internet),
                    contentDescription = ""
                )
                Text(
                    text = stringResource(id = R.string.common_dialog_no_internet_text),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }

    // Bridge callback for login prompts from the page. The message argument is not used, and the
    // login screen opens.
    val onLoginRequired = remember(moveToLogin) {
        { message: String ->
            moveToLogin()
        }
    }

    // Sign-up from the page always starts the email flow with an empty second argument.
    val onSignUpClick = remember(moveToSignUp) {
        { moveToSignUp(LoginType.EMAIL, "") }
    }

    val onMyPageClick = remember<() -> Unit>(moveToMyPage) {
        { moveToMyPage() }
    }

    // The page reports the board type as an Int. It becomes a CommunityType, falling back to TRADE
    // when fromValue returns null.
    val onCommunityWriteClick = remember<(Int, Int, Int) -> Unit>(moveToCommunityWrite) {
        { boardIdx, categoryIdx, type ->
            moveToCommunityWrite(
                boardIdx,
                categoryIdx,
                CommunityType.fromValue(type) ?: CommunityType.TRADE
            )
        }
    }

    val onWholeClick = remember(moveToWhole) {
        { moveToWhole() }
    }

    // Reads the in-memory app user at click time. No user leads to the login screen, otherwise the
    // promotion list opens.
    val onLoginOrPromotion = remember(moveToLogin, moveToPromotionList) {
        {
            val userInfo: UserInfoEntity? = UserInfo.getAppUserInfo()

            if (userInfo == null) {
                Logger.info("프로모션 선택 -> 로그인 화면으로 이동 $userInfo")
                moveToLogin()
            }else{
                Logger.info("프로모션 선택 -> 프로모션 화면으로 이동 $userInfo")
                moveToPromotionList()
            }
        }
    }

    // Connects page script calls to the callbacks above. It is built again on every composition of
    // HomeScreen.
    val javaScriptBridge = HTJavaScriptBridge(
        screenName,
        onLoginRequired,
        onSignUpClick,
        onMyPageClick,
        onCommunityWriteClick = onCommunityWriteClick,
        onWholeClick = onWholeClick,
        onLoginAndPromotionClick = onLoginOrPromotion,
    )

    val localContext = LocalContext.current

    // Link router for the WebView. It returns true when the app handles the URL itself and false
    // to let the WebView load it. Service-host links go to native screens by path, and other links
    // go to the shop, the common web view or an app that handles the URI.
    val onShouldOverrideUrlLoading = shouldOverride@{ webView: WebView?, request: WebResourceRequest? ->
        val url = request?.url.toString()
        Logger.info("shouldOverrideUrlLoading")
        // Service-host links are matched by path in order, and the first match wins.
        if (url.contains("https://www.service-host.example:8050")) {
            // Checked before the broader /community test, which would also match mainList links.
            if (url.contains("/community/mainList")) {
                moveToCommunityList(url)
                return@shouldOverride true
            }
            // Example: a service-host URL with /community/ but not /community/mainList opens the
            // detail screen, with the type from fromUrlPath or TRADE when that returns null.
            if (url.contains("/community")) {
                moveToCommunityDetail(CommunityType.fromUrlPath(url) ?: CommunityType.TRADE, url)
                return@shouldOverride true
            }
            // A service-host URL containing /pages opens the ranking list, with the type parsed
            // from the same URL.
            if (url.contains("/pages")) {
                moveToRankList(RankingType.fromUrlString(url), url)
                return@shouldOverride true
            }
            // Login here is read from saved preferences. Without saved user info, the
            // login-required dialog opens instead, and the link is consumed either way.
            if (url.contains("/info/myActivityList")) {
                if (HTSharedPreference.getUserInfo(context) == null) {
                    showLoginRequiredDialog = true
                } else {
                    moveToMyActivities(url)
                }
                return@shouldOverride true
            }
            if (url.contains("/magazine/")) {
                moveToCommonWebView(url)
                return@shouldOverride true
            }
        } else {
            // For links outside the service host, the shop keywords are tested first, anywhere in
            // the URL.
            if (url.contains("hiddenpick") || url.contains("hiddentagstore")) {
                moveToLuxuryGenuineShop(url)
                return@shouldOverride true
            }
            // Any other http or https link that does not contain the home URL opens in the common
            // web view.
            if (!url.contains(homeUrl) && request?.url?.scheme in arrayOf("http", "https")) {
                moveToCommonWebView(url)
                return@shouldOverride true
            }
            if (request?.url?.scheme in arrayOf("http", "https")) {
                return@shouldOverride false
            }
            // Past the two scheme checks, the URL uses a scheme other than http or https, such as
            // intent: or an app scheme. Intent.parseUri reads intent: URIs into an Intent, and a
            // malformed one becomes null through runCatching.
            val intent = runCatching { Intent.parseUri(url, Intent.URI_INTENT_SCHEME) }.getOrNull()
            // A page may not pick an explicit component of this or another app.
            intent?.addCategory(Intent.CATEGORY_BROWSABLE)?.setComponent(null)?.setSelector(null)
            // Started only when some activity resolves it. Otherwise a plain ACTION_VIEW of the
            // raw URL is tried, and a failure there, such as no handler, is printed and dropped.
            if (intent?.resolveActivity(localContext.packageManager) != null) {
                localContext.startActivity(intent)
                return@shouldOverride true
            }
            try {
                webView?.context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Service-host links that matched no path end here, as does an external link after the
        // fallback launch, and the WebView then loads them itself.
        false
    }

    // Page start only logs. Page finish runs both login checks on the loaded WebView and then the
    // localStorage check on view. A listed error code opens the no-internet dialog unless it is
    // already showing.
    val homeWebViewClient = HTWebViewClient(
        screenName,
        onShouldOverrideUrlLoading,
        { _, _, _ ->
            Logger.info("onPageStarted")
        },
        { webView, _ ->
            Logger.info("onPageFinished")
            webView?.let { instance.checkLoginStatus(it) }
            webView?.let { instance.checkLoginStatusByUserNum(it) }
            webView?.let { checkLocalStorageOnFirst(view, instance) }
        },
        _onReceivedError = { _, errorCode, _, _ ->
            // -6: 연결 실패, -8: 시간 초과
            if ((errorCode == -6 || errorCode == -8) && !showNoInternetDialog) {
                showNoInternetDialog = true
            }
        }
    )

    // Both callbacks store the page's message and JsResult in state and return true, leaving the
    // stored result to be confirmed or cancelled by a dialog below. The first callback feeds the
    // one-button dialog and the second feeds the two-button dialog.
    val homeWebChromeClient = HTWebChromeClient(
        screenName,
        { _, _, message, result ->
            jsResult = result
            alertMessage = message
            showAlertDialog = true
            true
        },
        { _, _, message, result ->
            jsAlertMessage = message
            jsResult = result
            showJsAlert = true
            true
        }
    )

    // Only one of these dialogs renders per composition, and the order is the priority: the
    // two-button page dialog, the page alert, logout, login required, then review. A flag raised
    // while another dialog shows waits until that one closes.
    if (showJsAlert) {
        jsAlertMessage?.let{ message ->

            HTBasicDialog(
                isDissmissByTouch = true,
                isIconExist = true,
                onClickPositiveButton = {
                    jsAlertMessage = null
                    jsResult?.confirm()
                    showJsAlert = false
                },
                onClickNegativeButton = {
                    jsAlertMessage = null
                    jsResult?.cancel()
                    showJsAlert = false
                }
            ) {
                Text(  text = message , modifier = Modifier
                    .fillMaxWidth(), fontSize = 14.sp, textAlign = TextAlign.Center )
            }

        }
    } else if (showAlertDialog) {
        // This dialog has only a positive button, which confirms the stored JsResult.
        alertMessage?.let{message ->

            HTBasicDialog(
                isIconExist = true,
                onClickPositiveButton = {
                    alertMessage = null
                    jsResult?.confirm()
                    showAlertDialog = false
                }
            ) {
                Text(  text = message , modifier = Modifier
                    .fillMaxWidth(), fontSize = 14.sp, textAlign = TextAlign.Center )
            }

        }
    } else if (showLogoutDialog) {
        // Confirming hides the dialog, starts closing the drawer and then calls onClickLogout.
        HTBasicDialog(
            isDissmissByTouch = true,
            isIconExist = true,
            onClickPositiveButton = {
                showLogoutDialog = false
                scope.launch { drawerState.close() }
                onClickLogout()
            },
            onClickNegativeButton = {
                showLogoutDialog = false
            }
        ) {
            Text(  text = stringResource(id = R.string.common_message_logout) , modifier = Modifier
                .fillMaxWidth()
                .padding(top = 36.dp), fontSize = 14.sp, textAlign = TextAlign.Center )
        }
    } else if (showLoginRequiredDialog) {
        // The positive button goes to the login screen, and the negative button hides the dialog.
        HTBasicDialog(
            isDissmissByTouch = true,
            isIconExist = true,
            onClickPositiveButton = {
                moveToLogin()
            },
            onClickNegativeButton = {
                showLoginRequiredDialog = false
            }
        ) {
            Text(  text = stringResource(id = R.string.common_text_required_login) , modifier = Modifier
                .fillMaxWidth()
                .padding(top = 36.dp), fontSize = 14.sp, textAlign = TextAlign.Center )
        }
    } else if (showReviewDialog) {
        // The positive button opens the app's store listing, built from this package name, through
        // ACTION_VIEW.
        HTBasicDialog(
            isDissmissByTouch = true,
            isIconExist = true,
            onClickPositiveButton = {
                showReviewDialog = false
                val intent = Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("http://play.google.com/store/apps/details?id=" + context.packageName))
                context.startActivity(intent)
            },
            onClickNegativeButton = {
                showReviewDialog = false
            }
        ) {
            Text(  text = stringResource(id = R.string.common_text_review) , modifier = Modifier
                .fillMaxWidth()
                .padding(top = 36.dp), fontSize = 14.sp, textAlign = TextAlign.Center )
        }
    } else if (needsLocalStorageCheck.value) {
        // Reached only when none of the dialogs above is showing. It runs during composition and
        // then clears the flag, so the setup happens once for each request raised by
        // checkLocalStorage.
        instance.setupInitialLocalStorage(view)
        needsLocalStorageCheck.value = false
    }

    val menuInteractionSource = remember { MutableInteractionSource() }
    val isMenuPressed by menuInteractionSource.collectIsPressedAsState()
    // The menu button is fully opaque while pressed or while the menu is expanded and fades to 0.6
    // otherwise. animateFloatAsState animates between the two values.
    val alphaMenuButton = animateFloatAsState(
        if (isMenuPressed || isMenuEnabled.value) 1f else 0.6f,
        label = "alphaMenuButton"
    )

    val distInteractionSource = remember { MutableInteractionSource() }
    val isDistPressed by distInteractionSource.collectIsPressedAsState()
    // Both menu items rest at 0.9 alpha and become fully opaque while pressed.
    val alphaDistButton = animateFloatAsState(
        if (isDistPressed) 1f else 0.9f,
        label = "alphaDistButton"
    )

    val partnershipInteractionSource = remember { MutableInteractionSource() }
    val isPartnershipPressed by partnershipInteractionSource.collectIsPressedAsState()
    val alphaPartnershipButton = animateFloatAsState(
        if (isPartnershipPressed) 1f else 0.9f,
        label = "alphaPartnershipButton"
    )

    // The first lambda is the page content with a menu icon over its top-end corner, and the
    // trailing lambda is the drawer content.
    RightSideDrawer(
        drawerState,
        {
            Box(modifier = Modifier.fillMaxSize()) {
                // The page, its floating menu, the tutorial and the SNS page dialog.
                HomeScreenScaffold(
                    onClickNotificationList = onClickNotificationList,
                    snackBarHostState = snackBarHostState,
                    webView = view,
                    webViewManager = instance,
                    webViewClient = homeWebViewClient,
                    webChromeClient = homeWebChromeClient,
                    javascriptBridge = javaScriptBridge,
                    backStackEntryId = backStackEntryId,
                    drawerState = drawerState,
                    coroutineScope = scope,
                    sheetState = sheetState,
                    screenName = screenName,
                    homeMainUrl = homeUrl,
                    emptyLocalStorageValues = needsLocalStorageCheck,
                    expandInteractionSource = menuInteractionSource,
                    isMenuExpanded = isMenuEnabled,
                    context = context,
                    moveToCustomerCenter = moveToCustomerCenter,
                    distributionInteractionSource = distInteractionSource,
                    animatedDistributionButtonAlpha = alphaDistButton,
                    partnershipInteractionSource = partnershipInteractionSource,
                    animatedPartnershipButtonAlpha = alphaPartnershipButton,
                    animatedExpandButtonAlpha = alphaMenuButton,
                    showTutorialScreen = showTutorialScreen,
                    selectTutorialType = selectTutorialType,
                    showWebViewDialog = showWebViewDialog,
                    webViewLoadUrl = webViewLoadUrl,
                )

                // Opens the menu drawer.
                IconButton(
                    onClick = { scope.launch { drawerState.open() } },
                    modifier = Modifier.align(Alignment.TopEnd),
                ) {
                    Icon(Icons.Default.Menu, contentDescription = stringResource(R.string.drawer_open))
                }
            }
        }
    ) {
        // Most drawer actions call closeDrawer before navigating or opening something. Login, my
        // page, settings, language, community and promotion do not close it here, and logout
        // closes it while raising the logout dialog.
        HomeDrawer(
            entity = entity,
            moveToLogin = moveToLogin,
            moveToMyPage = moveToMyPage,
            onClickSettings = moveToSetting,
            onClickLanguage = { onClickLanguage() },
            onClickLogout = {
                showLogoutDialog = true
                closeDrawer(scope, drawerState)
            },
            moveToCommunityDetail = { type ->
                moveToCommunityDetail(type, "https://www.service-host.example:8050" + type.urlPath)
            },
            moveToRankingList = { type ->
                closeDrawer(scope, drawerState)
                moveToRankingList(type)
            },
            moveToMagazine = {
                closeDrawer(scope, drawerState)
                moveToMagazine()
            },
            moveToEvent = { type ->
                closeDrawer(scope, drawerState)
                moveToEvent(type)
            },
            moveToPromotion = {
                when (HTSharedPreference.getLoginState(context)) {
                    // Promotion from the drawer checks the saved login state, not the in-memory
                    // user that the page bridge checks.
                    true -> moveToPromotionList()
                    false -> moveToLogin()
                }
            },
            moveToHiddenTagService = { type ->
                closeDrawer(scope, drawerState)
                moveToHiddenTagService(type)
            },
            moveToHiddentagSNSType = { type ->
                closeDrawer(scope, drawerState)
                val url = when (type) {
                    // Each SNS type maps to a fixed external page. Because the when is used as a
                    // value, a new HiddentagSNSType needs a URL here before the code compiles. The
                    // URL is stored before the dialog flag is raised, so the scaffold already has
                    // it when the dialog appears.
                    HiddentagSNSType.FACEBOOK -> "https://www.facebook.com/ExampleApp"
                    HiddentagSNSType.FACEBOOK_JAPAN -> "https://www.facebook.com/ExampleApp.Japan"
                    HiddentagSNSType.WEIBO -> "https://www.weibo.com/exampleapp"
                    HiddentagSNSType.TIKTOK -> "https://www.tiktok.com/@exampleapp"
                    HiddentagSNSType.YOUTUBE -> "https://www.youtube.com/@exampleapp"
                    HiddentagSNSType.INSTAGRAM -> "https://www.instagram.com/exampleapp_official"
                    HiddentagSNSType.INSTAGRAM_GLOBAL -> "https://www.instagram.com/exampleapp_world"
                }
                webViewLoadUrl.value = url
                showWebViewDialog.value = true
            },
            moveToCustomerCenter = { type ->
                closeDrawer(scope, drawerState)
                moveToCustomerCenter(type)
            },
            moveToTutorial = { type ->
                closeDrawer(scope, drawerState)
                selectTutorialType.value = type
                showTutorialScreen.value = true
            },
            moveToETC = { type ->
                closeDrawer(scope, drawerState)
                moveToETC(type)
            },
            onClickReview = {
                closeDrawer(scope, drawerState)
                showReviewDialog = true
            },
            onClickClose = {
                closeDrawer(scope, drawerState)
            },
        )
    }
}

/**
 * Asks for the localStorage values to be set again when the page has none ("Lang" unset).
 */
internal fun checkLocalStorage(
    webView: WebView,
    emptyLocalStorageValues: MutableState<Boolean>,
) {
    // The callback receives a JSON-encoded result, so a missing Lang key arrives as the text null.
    // Only then is the flag raised, and nothing here clears it, so HomeScreen resets it after
    // running the setup.
    val key = "Lang"
    webView.evaluateJavascript("javascript:window.localStorage.getItem('$key');") { value ->
        if (value == "null") {
            emptyLocalStorageValues.value = true
        }
    }
}

/**
 * DrawerState.close suspends while the drawer animates, so it is launched in the given scope. The
 * caller continues at once, and navigation called right after it does not wait for the close to
 * finish.
 */
internal fun closeDrawer(scope: CoroutineScope, drawerState: DrawerState) {
    scope.launch {
        drawerState.close()
    }
}

// Title and description shown when the network request fails.
internal val NetworkErrorDialogText: @Composable () -> Unit = {
    HTBasicText(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(R.string.network_error_title),
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center
    )
    HTBasicText(
        modifier = Modifier.fillMaxWidth(),
        text = stringResource(R.string.network_error_description_retry),
        fontSize = 12.sp,
        textAlign = TextAlign.Center
    )
}

/**
 * Dialog body holding the logout question, kept as a composable value.
 */
internal val LogoutDialogText: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.common_text_dialog_logout),
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    )
}

/**
 * Uses the plural resource with quantity 1 and the promotion title as its format argument, so the
 * quantity-1 form is picked.
 */
internal val LoginStateDialogText: @Composable () -> Unit = {
    Text(
        text = pluralStringResource(
            R.plurals.dialog_text_has_login_state_item,
            1,
            stringResource(R.string.promotion_title)
        ),
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center
    )
}

/**
 * Dialog body asking the user for a review, centred at 14sp.
 */
internal val ReviewDialogText: @Composable () -> Unit = {
    Text(
        text = stringResource(R.string.common_text_review_dialog),
        modifier = Modifier.fillMaxWidth(),
        fontSize = 14.sp,
        textAlign = TextAlign.Center
    )
}

/**
 * Preview of the floating menu over an empty box. The item buttons do nothing, and only the main
 * button acts, toggling the item list.
 */
@Preview(showBackground = true)
@Composable
private fun HomeScreenPreview() {
    HiddenTagAndroidTheme {
        Scaffold { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .consumeWindowInsets(WindowInsets.navigationBars)
            ) {
                Box(modifier = Modifier.fillMaxSize())

                // Starts true, so the preview shows both items expanded, and the main button flips
                // it.
                var isClickedFAB by remember { mutableStateOf(true) }
                Column(
                    modifier = Modifier
                        .padding(horizontal = 20.dp, vertical = 32.dp)
                        .align(Alignment.BottomEnd),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.End,
                ) {
                    if (isClickedFAB) {
                        Column(
                            modifier = Modifier.padding(horizontal = 4.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // Spaces in the label become line breaks, so each word sits on its
                                // own line beside the 32dp button.
                                Text(
                                    text = stringResource(R.string.whole_text_bottom_menu_service_distribution).replace(" ", "\n"),
                                    modifier = Modifier
                                        .background(hiddenTagMainBlack.copy(alpha = 0.5f), RoundedCornerShape(4.dp))
                                        .padding(horizontal = 6.dp),
                                    color = Color.White,
                                    fontSize = 10.sp,
                                    textAlign = TextAlign.Center
                                )
                                Button(
                                    shape = CircleShape,
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = hiddenTagMainBlack
                                    ),
                                    contentPadding = PaddingValues(4.dp),
                                    modifier = Modifier.size(32.dp),
                                    onClick = { }
                                ) {
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_distribution),
                                        contentDescription = "",
                                        modifier = Modifier.size(20.dp),
                                        tint = Color.White
                                    )
                                }
                            }
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = stringResource(R.string.whole_text_bottom_menu_cs_partnership).replace(" ", "\n"),
                                    modifier = Modifier
                                        .background(hiddenTagMainBlack.copy(alpha = 0.5f), RoundedCornerShape(4.dp))
                                        .padding(horizontal = 6.dp),
                                    color = Color.White,
                                    fontSize = 10.sp,
                                    textAlign = TextAlign.Center
                                )
                                Button(
                                    shape = CircleShape,
                                    colors = ButtonDefaults.buttonColors(
                                        containerColor = hiddenTagMainBlack
                                    ),
                                    contentPadding = PaddingValues(4.dp),
                                    modifier = Modifier.size(32.dp),
                                    onClick = { }
                                ) {
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_contact_support),
                                        contentDescription = "",
                                        modifier = Modifier.size(20.dp),
                                        tint = Color.White
                                    )
                                }
                            }
                        }
                    }

                    // The main 40dp button comes last in the spaced Column, so it sits below the
                    // item list at the bottom-end corner.
                    Button(
                        shape = CircleShape,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = hiddenTagMainBlack
                        ),
                        contentPadding = PaddingValues(4.dp),
                        modifier = Modifier.size(40.dp),
                        onClick = { isClickedFAB = !isClickedFAB }
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_more_vert),
                            contentDescription = "",
                            modifier = Modifier.size(24.dp),
                            tint = Color.White
                        )
                    }
                }
            }
        }
    }
}
