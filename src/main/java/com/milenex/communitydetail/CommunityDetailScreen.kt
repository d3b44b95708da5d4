/*
 * Shows a community page inside a cached WebView and bridges that page to native navigation,
 * dialogs and sharing. The web page drives native code in three ways: the URL-loading callback
 * diverts chat links, `HTJavaScriptBridge` callbacks run login, my-page, modify, image and share
 * actions, and the chrome client turns JavaScript alert and confirm calls into Compose dialogs.
 * Each URL request and each finished page recomputes the top-bar title and whether the floating
 * write button shows, and a finished page also gets an injected infinite-scroll listener.
 * `CommunityDetailRoute` picks the write destination by community type before handing everything
 * to the screen.
 */
package com.milenex.communitydetail

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import android.webkit.JsResult
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.vectorResource
import com.milenex.chatdetail.ChatImagePopup
import com.milenex.communitywrite.component.GenuineCommunityWriteDialog
import com.milenex.data.CommunityType
import com.milenex.data.LoginType
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.designsystem.component.DebouncedBackHandler
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.designsystem.theme.HiddenTagMainBlack
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.webview.HTJavaScriptBridge
import com.milenex.webview.HTWebChromeClient
import com.milenex.webview.HTWebViewClient
import com.milenex.webview.HTWebViewManager
import kotlinx.coroutines.launch

/**
 * The WebView is keyed by `backStackEntryId` in `HTWebViewManager`, so its history survives
 * recomposition until back navigation removes it from the cache; `padding` and `moveToSignUp` are
 * accepted but not read in the body.
 */
@SuppressLint("JavascriptInterface")
@Composable
fun CommunityDetailScreen(
    backStackEntryId: String,
    padding: PaddingValues,
    communityType: CommunityType,
    urlString: String,
    reloadKey: Int,
    moveToModify: (Int, Int, CommunityType) -> Unit,
    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (loginType : LoginType, token : String) -> Unit,
    moveToChatList: () -> Unit,
    moveToChatDetail: (url : String) -> Unit,
    moveToCommunityWrite: () -> Unit,
    onBackPressed: () -> Unit
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Is both the log tag and the name handed to the manager, bridge and clients, e.g.
    // "CommunityDetailScreen/" followed by the type's `value`.
    val screenName = "CommunityDetailScreen/${communityType.value}"
    val webViewManager = HTWebViewManager.getInstance(context)

    var isWriteButtonVisible by remember { mutableStateOf(false) }
    var showCommunityWriteDialog by remember {
        mutableStateOf(false)
    }

    var showLoginDialog by remember {
        mutableStateOf(false)
    }

    var showConfirmDialog by remember { mutableStateOf(false) }
    var confirmMessage by remember { mutableStateOf<String?>(null) }
    var showAlertDialog by remember { mutableStateOf(false) }
    var alertMessage by remember { mutableStateOf<String?>(null) }
    var loginDialogMsg by remember { mutableStateOf<String?>(null) }
    // Holds the pending `JsResult` from the chrome client; the page's JavaScript stays blocked
    // until the dialog calls `confirm()` or `cancel()` on it, so every dialog exit path must
    // resolve it.
    var jsResult by remember { mutableStateOf<JsResult?>(null) }

    // Starts as the empty-title resource and is replaced by `updateTitle` once a URL is seen.
    var topBarTitle by remember { mutableIntStateOf(R.string.whole_text_bottom_menu_empty) }

    // Keys the reload effect below, so each new `reloadKey` from the caller reloads the current
    // page.
    val currentReloadKey by rememberUpdatedState(reloadKey)

    // JavaScript dialog
    if (showConfirmDialog) {
        // Confirm takes precedence over alert, and nothing is shown while the message is null even
        // if the flag is set.
        confirmMessage?.let { message ->
            HTBasicDialog(
                isShowCancelButton = true,
                isButtonColorChange = true,
                onOKButtonClick = {
                    jsResult?.confirm()
                    confirmMessage = null
                    showConfirmDialog = false
                },
                onDismissClick = {
                    jsResult?.cancel()
                    confirmMessage = null
                    showConfirmDialog = false
                }
            ) {
                Text(
                    text = message,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    fontSize = 14.sp
                )
            }
        }
    } else if (showAlertDialog) {
        // The alert dialog has only an OK path, which always confirms the pending result.
        alertMessage?.let { message ->
            HTBasicDialog(
                isButtonColorChange = true,
                onOKButtonClick = {
                    alertMessage = null
                    showAlertDialog = false
                    jsResult?.confirm()
                }
            ) {
                Text(
                    text = message,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    fontSize = 14.sp
                )
            }
        }
    }

    var isLoading by remember {
        mutableStateOf(false)
    }

    // 쓰기버튼 보여줄지 결정하는 Screen들
    fun shouldShowWriteButton(url: String) {
        // Any query string hides the button, so list pages show it and detail pages with
        // parameters do not; e.g. a URL ending in "genuineQnA" under `QNA` shows it, while
        // "genuineQnADetail?id=3" hides it.
        val isUrlWithQueryParam = url.contains("?")

        isWriteButtonVisible =
            !isUrlWithQueryParam &&
            (communityType == CommunityType.PRODUCT_REVIEW ||
                    communityType == CommunityType.QNA ||
                    communityType == CommunityType.TRADE ||
                    communityType == CommunityType.DEFINE_TIPS ||
                    communityType == CommunityType.FAKE_CASES)
    }

    fun updateTitle(url: String) {
        // Branch order matters because some keys contain others:
        // "genuineUsedTransactionDetail?id=5" must hit the trade-detail title before the shorter
        // "genuineUsedTransaction" branch would claim it.
        topBarTitle = when {
            url.contains("hiddenTube") -> R.string.whole_text_bottom_menu_insight_hidden_tube
            url.contains("certifiedBrand") -> R.string.whole_text_bottom_menu_insight_brand
            url.contains("genuineUsedTransactionDetail") -> R.string.webview_title_community_genuine_trade
            url.contains("genuineRegisteredProduct") -> R.string.whole_text_bottom_menu_insight_product_registration
            url.contains("genuineProductReview") || url.contains("genuineProductReviewDetail") -> R.string.whole_text_bottom_menu_community_review
            url.contains("genuineQnA") || url.contains("genuineQnADetail") -> R.string.whole_text_bottom_menu_community_qna
            url.contains("genuineProductTips") || url.contains("enuineProductTipDetail") -> R.string.whole_text_bottom_menu_community_tip
            url.contains("fakeExample") -> R.string.whole_text_bottom_menu_insight_fake
            url.contains("genuineUsedTransaction") -> R.string.whole_text_bottom_menu_community_trade

            // 커뮤니티
            url.contains("community/mainList") ->
                R.string.whole_title_genuine_community
            else -> R.string.whole_text_bottom_menu_empty
        }
    }

    // The requested argument is ignored; every login request from the page just navigates to
    // login.
    val onLoginRequest: (String) -> Unit = {
        moveToLogin()
    }

    val onMyPage: () -> Unit = {
        moveToMyPage()
    }

    // Only the first two integers go on to `moveToModify`, paired with this screen's community
    // type; the third is dropped.
    val onModify: (Int, Int, Int) -> Unit = { first: Int, second: Int, _ ->
        moveToModify(first, second, communityType)
    }

    // Logged-out users see the login dialog instead of the chat list, judged by whether stored
    // user info is null.
    val onChatList: () -> Unit = {
        if (HTSharedPreference.getUserInfo(context) == null) showLoginDialog = true else moveToChatList()
    }

    val onWebViewAlert: (Int, Int, String) -> Unit = { _, _, _ -> }

    // Opens the tapped image in `ChatImagePopup` with the image path passed as the "url" extra.
    val onImage: (String) -> Unit = { imagePath: String ->
        val intent = Intent(context, ChatImagePopup::class.java)
        intent.putExtra("url", imagePath)
        context.startActivity(intent)
    }

    // 링크 공유
    val onShareFriend: (String, String, Int) -> Unit = { url: String, pageName: String, accountTypeCode: Int ->
        val sendIntent: Intent = Intent().apply {
            // Builds the share text by plain concatenation: the intro string, the page name with
            // suffix, a second line ending in the page name, a fixed line, the account type code
            // with the closing line, and finally the URL.
            var catchPhase: String = ""
            val addString0 = context.getString(R.string.common_text_share)
            val addString1 = "\n$pageName${context.getString(R.string.common_text_share1)}"
            val addString2 = "\n${context.getString(R.string.common_text_share2)}${pageName}"
            val addString3 = "\n" + context.getString(R.string.common_text_share3)
            val addString4 = "$accountTypeCode\n" + context.getString(R.string.common_text_share4)
            catchPhase = addString0 + addString1 + addString2 + addString3 + addString4 + "${url}"

            action = Intent.ACTION_SEND
            type = "text/plain"
            // A plain-text `ACTION_SEND` sent through a chooser with no title lets the user pick
            // any app that accepts text.
            putExtra(Intent.EXTRA_TEXT, catchPhase)
        }

        val shareIntent = Intent.createChooser(sendIntent, null)
        context.startActivity(shareIntent)
    }

    // Registered on the WebView below under the JavaScript name "Bridge", so these lambdas are
    // what page scripts reach.
    val bridge = HTJavaScriptBridge(
        screenName = screenName,
        onLoginRequest = onLoginRequest,
        onMyPage = onMyPage,
        onModify = onModify,
        onChatList = onChatList,
        onWebViewAlert = onWebViewAlert,
        onImage = onImage,
        onShareFriend = onShareFriend
    )

    // `remember` asks the manager only once per composition, and the manager's key lets a
    // returning back-stack entry get its earlier WebView and page back.
    val webView = remember {
        webViewManager.getOrCreateWebView(backStackEntryId, screenName)
    }

    // 특정 버튼 예외 처리
    val shouldOverrideUrlLoading = { view: WebView?, request: WebResourceRequest? ->
        val url = request?.url.toString()
        Log.d(screenName, "URL 요청: $url")
        shouldShowWriteButton(url)
        updateTitle(url)
        when {
            // Returning true for chat URLs stops the WebView from loading them; logged-in users
            // (per the "login_flag" preference) move to native chat detail with the full URL,
            // others get the login dialog.
            url.contains("/chatting/chatting") -> {
                if (HTSharedPreference.getSharedPreference(context, "login_flag", false)) moveToChatDetail(url) else showLoginDialog = true
                true
            }
            url.contains("/messenger/chatting") -> {
                if (HTSharedPreference.getSharedPreference(context, "login_flag", false)) moveToChatDetail(url) else showLoginDialog = true
                true
            }
            else -> false
        }
    }

    // Runs after each page load: it refreshes login state in the page, recomputes button
    // visibility and title from the final URL (empty when null), and injects the scroll hook.
    val onPageFinished = { view: WebView?, url: String? ->
        Log.d(screenName, "웹 페이지 로딩 완료")
        isLoading = false
        view?.let { webViewManager.checkLoginStatus(it) }
        shouldShowWriteButton(url ?: "")
        updateTitle(url ?: "")
        scope.launch {
            // Launched in the composition scope, so the injection is cancelled if the screen
            // leaves composition first.
            checkIfPageScrollFunction(screenName, view)
        }
    }

    // Bundles the URL-override and page-finished lambdas above into the client installed in the
    // `AndroidView` factory.
    val webViewClient = HTWebViewClient(
        screenName = screenName,
        shouldOverrideUrlLoading = shouldOverrideUrlLoading,
        onPageFinished = onPageFinished
    )

    // JavaScript dialog
    val onJsAlert: (WebView?, String?, String, JsResult) -> Boolean = { view, url, message, result ->
        alertMessage = message
        jsResult = result
        showAlertDialog = true
        true
    }

    // 처리 완료를 전달하는 handle
    val onJsConfirm: (WebView?, String?, String?, JsResult?) -> Boolean = { _, _, message, result ->
        confirmMessage = message
        jsResult = result
        showConfirmDialog = true
        true
    }

    // Both JS handlers return true, telling the WebView the app shows its own dialog and will
    // resolve the `JsResult` itself.
    val webChromeClient = HTWebChromeClient(
        screenName = screenName,
        onJsAlert = onJsAlert,
        onJsConfirm = onJsConfirm
    )

    // Reload 메서드
    LaunchedEffect(currentReloadKey) {
        // Besides each key change, this also runs once when the screen first enters composition,
        // reloading whatever the WebView holds at that point.
        webView.reload()
    }

    var isNowBackHandlerEnabled by remember { mutableStateOf(false) }
    // Passed to `DebouncedBackHandler` so it can switch its own enabled state through this
    // screen's state.
    val setIsBackHandlerEnabled = { bool: Boolean -> isNowBackHandlerEnabled = bool }

    // Used by the top-bar up arrow: it walks back through web history first, and only at the first
    // page clears the cached WebView and leaves the screen.
    fun handleWebViewBackPress() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            webViewManager.removeWebViewFromCache(backStackEntryId)
            onBackPressed()
        }
    }

    // System back uses the same cache removal and exit as `handleWebViewBackPress`, with the
    // WebView passed in so the handler can consult it.
    DebouncedBackHandler(
        isEnabled = isNowBackHandlerEnabled,
        setIsBackHandlerEnabled = setIsBackHandlerEnabled,
        nowWebView = webView,
        onBackPressed = {
            webViewManager.removeWebViewFromCache(backStackEntryId)
            onBackPressed()
        }
    )

    // The outer `padding` is not applied; only the Scaffold's inner padding and the navigation-bar
    // inset consumption shape the content.
    Scaffold(
        topBar = {
            HTTopAppBar(
                titleRes = topBarTitle,
                canNavigateBack = true,
                navigateUp = {
                    handleWebViewBackPress()
                }
            )
        },
        containerColor = Color.White
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .consumeWindowInsets(WindowInsets.navigationBars),
            contentAlignment = Alignment.TopStart
        ) {
            // 웹뷰 생성 및 설정
            AndroidView(
                factory = { ct ->
                    webView.also { webView ->
                        webView.webViewClient = webViewClient
                        webView.webChromeClient = webChromeClient
                        // The same bridge object is attached under "Bridge" each time the factory
                        // runs, since the WebView outlives single compositions.
                        webView.addJavascriptInterface(bridge, "Bridge")
                        // A cached WebView that already has a URL keeps its page and history; only
                        // a fresh one loads `urlString`.
                        if (webView.url == null) webView.loadUrl(urlString)
                    }
                },
                modifier = Modifier.fillMaxSize()
            )

            // 버튼 표시
            if (isWriteButtonVisible) {
                // 업로드하는 버튼에 fade 효과를 주기 위한 변수
                val interactionSource = remember { MutableInteractionSource() }
                val pressed = interactionSource.collectIsPressedAsState().value
                // The button rests at 0.8 alpha and animates to fully opaque while pressed.
                val alphaValue = animateFloatAsState(if(pressed) 1.0f else 0.8f, label = "alphaDistButton").value
                // Login here is judged by `UserInfo.getAppUserInfo()`, unlike the preference-based
                // checks used for chat links.
                Button(
                    onClick = {
                        if(UserInfo.getAppUserInfo() != null) showCommunityWriteDialog = true else showLoginDialog = true
                    },
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(20.dp)
                        .size(48.dp)
                        .alpha(alphaValue),
                    shape = CircleShape,
                    colors = ButtonDefaults.buttonColors(HiddenTagMainBlack),
                    contentPadding = PaddingValues(4.dp),
                    interactionSource = interactionSource
                ) {
                    // Draws the 24dp white post icon inside the 48dp round button.
                    writeBtn()
                }
            }
        }

        if(showCommunityWriteDialog) {
            // Choosing a write type closes the dialog and calls `moveToCommunityWrite`, which the
            // route resolves per community type.
            GenuineCommunityWriteDialog(
                onDismiss = { showCommunityWriteDialog = false},
                communityType = communityType,
                onClickWriteType = {
                    moveToCommunityWrite()
                    showCommunityWriteDialog = false
                }
            )
        }

        if(showLoginDialog){
            // OK navigates to login without clearing `showLoginDialog`; only dismiss clears it.
            HTBasicDialog(
                isShowCancelButton = true,
                isButtonColorChange = true,
                onOKButtonClick = { moveToLogin() },
                onDismissClick = { showLoginDialog = false }
            ) {
                // `loginDialogMsg` is null unless set, so the plural text is built with the
                // generic community string as its argument and count 1.
                Text(
                    text = pluralStringResource(
                        id = R.plurals.dialog_text_has_login_state_item,
                        count = 1,
                        loginDialogMsg ?: stringResource(id = R.string.dialog_text_community)
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

@Composable
fun CommunityDetailRoute(
    backStackEntryId: String,
    padding: PaddingValues,
    communityType: CommunityType,
    urlString: String,
    reloadKey: Int,
    moveToModify: (Int, Int, CommunityType) -> Unit,
    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (loginType : LoginType, token : String) -> Unit,
    moveToChatList: () -> Unit,
    moveToChatDetail: (url : String) -> Unit,
    moveToCommunityWrite: (CommunityType) -> Unit,
    moveToFakeReport: () -> Unit,
    onBackPressed: () -> Unit
) {
    // Decides the write destination once for this screen: fake-case pages open the fake report
    // flow, every other type opens the community writer with that type.
    val onWrite = {
        when(communityType) {
            CommunityType.FAKE_CASES -> {
                moveToFakeReport()
            }
            else -> {
                moveToCommunityWrite(communityType)
            }
        }
    }
    // All other arguments pass through unchanged; only `moveToCommunityWrite` is replaced by the
    // type-aware `onWrite`.
    CommunityDetailScreen(
        backStackEntryId = backStackEntryId,
        padding = padding,
        communityType = communityType,
        urlString = urlString,
        reloadKey = reloadKey,
        moveToModify = moveToModify,
        moveToMyPage = moveToMyPage,
        moveToLogin = moveToLogin,
        moveToSignUp = moveToSignUp,
        moveToChatList = moveToChatList,
        moveToChatDetail = moveToChatDetail,
        moveToCommunityWrite = onWrite,
        onBackPressed = onBackPressed
    )

}

/**
 * 페이지에 `pageScroll()` 함수가 있으면 스크롤이 하단 50px 이내에 도달할 때
 * `pageScroll()`을 호출하도록 스크롤 이벤트를 등록한다.
 */
fun checkIfPageScrollFunction(screenName: String, webView: WebView?) {
    // The listener is added only when the page defines `pageScroll`, and each burst of scroll
    // events fires one check 100 ms after the last event; e.g. innerHeight 800 plus scrollY 1160
    // plus 50 gives 2010, which reaches a 2000px body and calls `pageScroll()`.
    val script = """
        (function() {
            if (typeof pageScroll === 'function') {
                let debounceTimer = null;
                let isProcessingScrollEvent = false;

                window.addEventListener('scroll', function() {
                    if (isProcessingScrollEvent) return;

                    // Debouncing 처리: 이전 타이머가 있으면 취소
                    clearTimeout(debounceTimer);
                    debounceTimer = setTimeout(function() {
                        isProcessingScrollEvent = true;

                        // 스크롤이 하단에 도달했는지 확인 (하단에서 50px 이내)
                        if ((window.innerHeight + window.scrollY + 50) >= document.body.offsetHeight) {
                            pageScroll();
                        }

                        isProcessingScrollEvent = false;
                    }, 100); // 0.1초 딜레이로 debounce
                });

                return true; // pageScroll 함수가 존재함
            } else {
                return false; // pageScroll 함수가 존재하지 않음
            }
        })();
    """.trimIndent()

    // `evaluateJavascript` hands back the script's return value serialized as JSON, so the boolean
    // arrives as the string "true" or "false"; a null WebView skips injection entirely.
    webView?.evaluateJavascript(script) { result ->
        if(result == "true") {
            Log.d(screenName, "pageScroll 함수가 존재하고 스크롤 이벤트가 설정되었습니다.")
        }
        else Log.d(screenName, "pageScroll 함수가 존재하지 않습니다.")
    }
}

/**
 * Declared with a `RowScope` receiver so it can be passed straight in as a `Button` content slot.
 */
val writeBtn : @Composable RowScope.() -> Unit = {
    Image(
        imageVector = ImageVector.vectorResource(com.milenex.designsystem.R.drawable.ic_post),
        contentDescription = stringResource(com.milenex.designsystem.R.string.community_write_desc_dialog_icon),
        modifier = Modifier.size(24.dp),
        colorFilter =  ColorFilter.tint(color = Color.White)
    )
}
