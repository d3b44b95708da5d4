/*
 * Shows the community list as a web page inside a cached WebView and turns the page's requests
 * into app navigation. The WebView is fetched from HTWebViewManager by backStackEntryId and stays
 * in `remember`. A JavaScript bridge, a WebViewClient and a WebChromeClient are attached to it
 * when AndroidView creates the view. URL loads, bridge calls and JavaScript alert or confirm
 * prompts flow back into Compose state flags, which show dialogs or call the navigation lambdas.
 * Both back paths remove the cached WebView before leaving the screen, so a later visit gets a
 * fresh instance from the manager.
 */
package com.milenex.hiddentag.global.communitylist

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import android.webkit.JsResult
import android.webkit.WebView
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.milenex.chatdetail.ChatImagePopup
import com.milenex.communitywrite.component.GenuineCommunityWriteDialog
import com.milenex.data.CommunityType
import com.milenex.data.LoginType
import com.milenex.designsystem.R
import com.milenex.designsystem.component.DebouncedBackHandler
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.designsystem.theme.HiddenTagMainBlack
import com.milenex.hiddentag.admob.AdmobUnit
import com.milenex.hiddentag.admob.BannerAdmob
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.webview.HTJavaScriptBridge
import com.milenex.webview.HTWebChromeClient
import com.milenex.webview.HTWebViewClient
import com.milenex.webview.HTWebViewManager
import com.milenex.webview.initWithDefaultSettings
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Page-driven actions arrive through the bridge and client callbacks built here. Each one either
 * flips a remembered dialog flag or calls one of the move lambdas, and never loads content itself.
 */
@SuppressLint("JavascriptInterface")
@Composable
fun CommunityListScreen(
    backStackEntryId: String,
    padding: PaddingValues,
    urlString: String,
    moveToModify: (Int, Int, CommunityType) -> Unit,
    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    moveToChatList: () -> Unit,
    moveToChatDetail: (String) -> Unit,
    moveToCommunityDetail: (CommunityType, String) -> Unit,
    moveToCommunityWrite: (CommunityType) -> Unit,
    reloadKey: Int,
    onBackPressed: () -> Unit,
) {
    // This is the log tag, and it is also passed to the bridge, both clients, the WebView defaults
    // and the manager cache lookup.
    val screenName = "CommunityListScreen"
    // 이 주소로 시작하지 않는 URL 은 상세 화면으로 이동
    val communityMainListUrl = "https://www.sample-site.example:8050/community/mainList"
    // This scope is tied to this composition, so the delayed scroll check launched from
    // onPageFinished is cancelled if the screen leaves composition first.
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // The manager keeps the WebView cache keyed by backStackEntryId, and it checks login status
    // after each page load.
    val webViewManager = HTWebViewManager.getInstance(context)
    
    // 글 작성 버튼 표시 여부 상태
    var isListFamousWriteBtn by remember { mutableStateOf(true) }
    // 명품 거래 글 작성 다이얼로그 표시 여부
    var showGenuineCommunityWriteDialog by remember { mutableStateOf(false) }
    
    // The chat-list bridge call and the write button both set this when the user is not logged in.
    // Only the dialog's cancel clears it, while confirm only navigates to login.
    var showLoginDialog by remember { mutableStateOf(false) }

    // At most one JavaScript dialog shows at a time, and confirm wins over alert because of the
    // if/else-if below.
    var showJsConfirmDialog by remember { mutableStateOf(false) }
    var showJsAlertDialog by remember { mutableStateOf(false) }
    // This holds the message from onJsConfirm. When it is null, no dialog is drawn even if the
    // flag is true.
    var jsMessage by remember { mutableStateOf<String?>(null) }
    var jsAlertMessage by remember { mutableStateOf<String?>(null) }
    // The pending JsResult is shared by confirm and alert. The page script stays blocked until the
    // dialog calls confirm() or cancel() on it.
    var jsExplicitResult by remember { mutableStateOf<JsResult?>(null) }
    // Nothing shown here assigns this, so the login dialog text falls back to the default resource
    // string.
    var showDialogMsg by remember { mutableStateOf<String?>(null) }
    
    // 최신 reloadKey 값을 추적하기 위한 상태
    val currentReloadKey by rememberUpdatedState(reloadKey)
    
    // JavaScript Dialog 처리
    if (showJsConfirmDialog) {
        // Both buttons finish the JsResult and clear the message and flag. confirm() makes the
        // page's confirm() return true, and cancel() makes it return false.
        jsMessage?.let { msg ->
            HTBasicDialog(
                isCancelable = true,
                isNeedCancel = true,
                clickConfirm = {
                    jsExplicitResult?.confirm()
                    jsMessage = null
                    showJsConfirmDialog = false
                },
                clickCancel = {
                    jsExplicitResult?.cancel()
                    jsMessage = null
                    showJsConfirmDialog = false
                },
            ) {
                Text(
                    text = msg,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    fontSize = 14.sp,
                )
            }
        }
    } else if (showJsAlertDialog) {
        // Only clickConfirm is supplied here, and it clears the state before completing the
        // JsResult so the page's alert() returns.
        jsAlertMessage?.let { msg ->
            HTBasicDialog(
                isNeedCancel = true,
                clickConfirm = {
                    jsAlertMessage = null
                    showJsAlertDialog = false
                    jsExplicitResult?.confirm()
                },
            ) {
                Text(
                    text = msg,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    fontSize = 14.sp,
                )
            }
        }
    }

    // The third argument of `onModifyRequested` is the post's board, and an unknown one opens as
    // `TRADE`.
    val javascriptInterface = HTJavaScriptBridge(
        screenName = screenName,
        onLoginRequired = { moveToLogin() },
        onSignUpRequested = { moveToSignUp(LoginType.EMAIL, "") },
        onMyPageRequested = { moveToMyPage() },
        onModifyRequested = { communityIdx, memberIdx, type ->
            moveToModify(communityIdx, memberIdx, CommunityType.fromValue(type) ?: CommunityType.TRADE)
        },
        onChatListRequested = {
            if (HTSharedPreference.getUserInfo(context) == null) {
                // Having no stored user info counts as logged out, so a login prompt is shown
                // instead of the chat list.
                showLoginDialog = true
            } else {
                moveToChatList()
            }
        },
        onAppVersionResponse = { _, _, _ -> },
        onImagePathResponse = { imagePath ->
            val intent = Intent(context, ChatImagePopup::class.java)
            intent.putExtra("url", imagePath)
            context.startActivity(intent)
        },
    )
    
    // WebViewClient 초기화
    val client = HTWebViewClient(
        screenName = screenName,
        onShouldOverrideUrlLoading = { _, request ->
            val url = request?.url.toString()
            Log.d(screenName, "URL 요청: $url")
            if (!url.startsWith(communityMainListUrl)) {
                // Any URL that does not start with the list address, including other hosts, opens the
                // detail screen. A path `fromUrlPath` cannot map falls back to `TRADE`, and
                // returning true stops the WebView loading it itself.
                val newType = CommunityType.fromUrlPath(url)
                // The check is a plain prefix match. A list URL with extra query parameters still
                // starts with the list address, so it returns false and loads in place, while any
                // other path is handed to the detail screen.
                moveToCommunityDetail(newType ?: CommunityType.TRADE, url)
                // 커스텀 처리 했으므로 true 반환
                return@HTWebViewClient true
            }
            // 기본 처리 수행
            false
        },
        onPageFinished = { view, _ ->
            Log.d(screenName, "웹 페이지 로딩 완료")
            
            // 로그인 상태 확인
            if (view != null) {
                // Login status is checked again on every finished page load, including reloads and
                // in-page navigations.
                webViewManager.checkLoginStatus(view)
            }

            coroutineScope.launch {
                // The scroll check waits one second after the page finishes. If the page defines
                // pageScroll later than that, no listener gets attached.
                delay(1000)
                // Every onPageFinished runs this once. A new page load gives a fresh window, so
                // listeners do not pile up across loads.
                checkIfPageScrollFunction(screenName, view)
            }
        }
    )

    // `remember` keeps the same instance across recompositions. The manager lookup by
    // backStackEntryId lets the screen reuse an existing WebView, along with its loaded page and
    // history, rather than building a new one.
    val webView = remember { webViewManager.getOrCreateWebView(backStackEntryId, screenName) }

    // Returning true from both handlers tells the WebView the app shows the dialog itself. The
    // page then waits until the stored JsResult is completed by the Compose dialog above.
    val chromeClient = HTWebChromeClient(
        screenName = screenName,
        onJsConfirm = { view, url, message, result ->
            // 다이얼로그 표시
            jsMessage = message
            jsExplicitResult = result
            showJsConfirmDialog = true
            true
        },
        onJsAlert = { view, url, message, result ->
            // 다이얼로그 표시
            jsAlertMessage = message
            jsExplicitResult = result
            showJsAlertDialog = true
            true
        },
    )

    // LaunchedEffect runs on first composition and again whenever reloadKey changes. Each run
    // reloads whatever page the WebView currently holds.
    LaunchedEffect(key1 = currentReloadKey) {
        // 화면을 다시 보여줄 때 새로고침
        webView.reload()
    }

    // The handler reads this flag and sets it through the setter passed next to it, so repeated
    // presses during one back action are debounced.
    var isBackInProgress by remember { mutableStateOf(false) }
    // The system back path removes this entry's WebView from the cache before navigating away. The
    // top-bar back button instead goes through handleWebViewBackPress, which steps back through
    // WebView history first.
    DebouncedBackHandler(
        isBackInProgress,
        { isBackInProgress = it },
        webView = webView,
        onBackPressed = {
            webViewManager.removeWebViewFromCache(backStackEntryId)
            onBackPressed()
        },
    )
    // The content Box applies the screen padding from the caller plus the Scaffold's inner
    // padding. It also consumes navigation-bar insets so the WebView is not padded for them twice.
    Scaffold(
        topBar = {
            HTTopAppBar(
                title = R.string.whole_title_genuine_community,
                isBackButtonVisible = true,
                onBackClick = {
                    // 뒤로가기 처리
                    handleWebViewBackPress(webView, webViewManager, backStackEntryId, onBackPressed)
                }
            )
        },
        containerColor = Color.White
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(innerPadding)
                .consumeWindowInsets(WindowInsets.navigationBars) // 네비게이션 바 인셋 소비
        ) {
            // 메인 컨텐츠
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The banner sits above the WebView in the column, so the WebView fills only the
                // space that is left.
                BannerAdmob(
                    modifier = Modifier.padding(vertical = 10.dp),
                    adId = AdmobUnit.BANNER_COMMUNITY.adId
                )
                // The factory runs when AndroidView creates its view, and each run re-attaches
                // clients and a bridge built in the current composition. The page calls the bridge
                // through the JavaScript name "Bridge".
                AndroidView(factory = {
                    webView.apply {
                        initWithDefaultSettings(screenName)
                        webViewClient = client
                        webChromeClient = chromeClient
                        addJavascriptInterface(javascriptInterface, "Bridge")
                        // A reused WebView already has a URL, so it keeps its current page. Only a
                        // new instance loads urlString.
                        if (webView.url == null) loadUrl(urlString)
                    }
                }, modifier = Modifier.fillMaxSize())
            }
            // The floating write button is drawn after the Column, so it overlays the bottom-end
            // corner of the WebView.
            if (isListFamousWriteBtn) {
                // 누르고 있는지 확인
                val interactionSource = remember { MutableInteractionSource() }
                // The button is at alpha 0.8 when idle and animates to 1.0 while pressed.
                val isPressed by interactionSource.collectIsPressedAsState()

                // 애니메이션 적용 (Pressed 상태에 따라 transparency 설정)
                val alpha by animateFloatAsState(
                    targetValue = if (isPressed) 1f else 0.8f, label = "alphaDistButton"
                )

                // This login check reads the "login_flag" preference with a default of false, so a
                // missing flag counts as logged out. The chat-list path checks stored user info
                // instead.
                Button(
                    onClick = {
                        if (HTSharedPreference.getSharedPreference(
                                context = context, "login_flag", false
                            )
                        ) {
                            // 글 작성 다이얼로그 표시
                            showGenuineCommunityWriteDialog = true
                        } else {
                            showLoginDialog = true
                        }
                    },
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(20.dp)
                        .size(48.dp) // 사각형 크기
                        .alpha(alpha), // 애니메이션 적용
                    shape = CircleShape, // 원형 모양
                    colors = ButtonDefaults.buttonColors(
                        containerColor = HiddenTagMainBlack // 배경 색상
                    ),
                    contentPadding = PaddingValues(4.dp), // 버튼 안의 내용 패딩 최소화
                    interactionSource = interactionSource // interaction source 전달
                ) {
                    // 플러스 아이콘
                    Text(text = "+")
                }
            }
            
            // 명품거래 글 작성 다이얼로그
            if (showGenuineCommunityWriteDialog) {
                // Picking a write type navigates to the write screen for that CommunityType and
                // closes the dialog. The second argument is passed positionally as null.
                GenuineCommunityWriteDialog(
                    onDismiss = { showGenuineCommunityWriteDialog = false },
                    null,
                    onClickWriteType = { type ->
                        moveToCommunityWrite(type)
                        showGenuineCommunityWriteDialog = false
                    }
                )
            }
            
            if (showLoginDialog) {
                // Confirm navigates to login, and cancel hides the dialog.
                HTBasicDialog(
                    isCancelable = true,
                    isNeedCancel = true,
                    clickConfirm = {
                        moveToLogin()
                    },
                    clickCancel = {
                        showLoginDialog = false
                    }
                ) {
                    // The default message is used as the format argument of the plural string with
                    // quantity 1 whenever showDialogMsg is null.
                    val defaultMsg = stringResource(R.string.dialog_text_community)
                    Text(
                        text = pluralStringResource(
                            R.plurals.dialog_text_has_login_state_item,
                            1,
                            showDialogMsg ?: defaultMsg
                        ),
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}

/**
 * This route passes every parameter to CommunityListScreen unchanged, so the screen keeps its own
 * state.
 */
@Composable
fun CommunityListRoute(
    backStackEntryId: String,
    padding: PaddingValues,
    urlString: String,
    moveToModify: (Int, Int, CommunityType) -> Unit,
    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    moveToChatList: () -> Unit,
    moveToChatDetail: (String) -> Unit,
    moveToCommunityDetail: (CommunityType, String) -> Unit,
    moveToCommunityWrite: (CommunityType) -> Unit,
    reloadKey: Int,
    onBackPressed: () -> Unit,
) {
    // The arguments are forwarded by name, one to one.
    CommunityListScreen(
        backStackEntryId = backStackEntryId,
        padding = padding,
        urlString = urlString,
        moveToModify = moveToModify,
        moveToMyPage = moveToMyPage,
        moveToLogin = moveToLogin,
        moveToSignUp = moveToSignUp,
        moveToChatList = moveToChatList,
        moveToChatDetail = moveToChatDetail,
        moveToCommunityDetail = moveToCommunityDetail,
        moveToCommunityWrite = moveToCommunityWrite,
        reloadKey = reloadKey,
        onBackPressed = onBackPressed
    )
}

/**
 * WebView에서 백 버튼을 처리하는 함수
 */
private fun handleWebViewBackPress(
    webView: WebView,
    webViewManager: HTWebViewManager,
    title: String,
    onNavigateBack: () -> Unit
) {
    // The caller passes backStackEntryId as `title`, so the cache entry removed here is the same
    // one used by getOrCreateWebView. The screen is left only once the WebView has no history to
    // go back to.
    if (webView.canGoBack()) {
        // WebView의 백 스택에 이전 페이지가 있으면 해당 페이지로 이동
        webView.goBack()
    } else {
        // WebView의 백 스택이 비어있으면 이전 화면으로 이동
        // WebView 캐시 삭제
        webViewManager.removeWebViewFromCache(title)
        // 이전 화면으로 이동
        onNavigateBack()
    }
}

/**
 * html 에서 스크롤 이벤트를 지원하는 지 확인한 함수
 */
private fun checkIfPageScrollFunction(screenName: String, webView: WebView?) {
    // The injected script does nothing when the page has no global pageScroll function. Otherwise
    // it adds a scroll listener that waits 100 ms after the last scroll event and calls pageScroll
    // when the viewport bottom is within 50 px of the body height. For example, with innerHeight
    // 800, scrollY 1160 and offsetHeight 2000, the check is 800 + 1160 + 50 = 2010, which is at
    // least 2000, so pageScroll runs.
    webView?.evaluateJavascript(
        """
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
    ) { result ->
        if (result == "true") {
            // evaluateJavascript hands back the script's result as JSON text, so the boolean true
            // arrives as the string "true". Any other value, including "null", takes the else
            // branch.
            Log.d(screenName, "pageScroll 함수가 존재하고 스크롤 이벤트가 설정되었습니다.")
        } else {
            Log.d(screenName, "pageScroll 함수가 존재하지 않습니다.")
        }
    }
}
