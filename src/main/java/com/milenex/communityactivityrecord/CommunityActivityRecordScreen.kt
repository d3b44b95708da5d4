/*
 * Shows the page at urlString in a WebView inside a Compose scaffold and links it to app
 * navigation. The route turns the page's integer community type into a CommunityType before
 * passing it on. The screen keeps one WebView, gives it a JavaScript object named "Bridge" that
 * sends write and chat-list requests back to the callbacks, and loads the URL when AndroidView
 * first builds the view. After each page load, a script adds a scroll listener that calls the
 * page's pageScroll near the bottom. Both the system back button and the top-bar icon step back
 * through WebView history before leaving the screen.
 */
package com.milenex.communityactivityrecord

import android.annotation.SuppressLint
import android.util.Log
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.CommunityType
import com.milenex.designsystem.component.DebouncedBackHandler
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.webview.HTJavaScriptBridge
import com.milenex.webview.HTWebChromeClient
import com.milenex.webview.HTWebViewClient
import com.milenex.webview.HTWebViewManager
import com.milenex.webview.initWithDefaultSettings
import kotlinx.coroutines.launch

@Composable
internal fun CommunityActivityRecordRoute(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    urlString: String,
    moveToCommunityWrite: (Int, Int, CommunityType) -> Unit,
    moveToPersonalChat: () -> Unit,
    moveToTradeChat: () -> Unit,
    moveToChatList: () -> Unit,
    onBackPressed: () -> Unit,
) {
    // The labeled return only leaves this lambda, so when CommunityType.fromValue gives null for
    // an unknown integer, no navigation happens.
    CommunityActivityRecordScreen(
        bottomBarVM = bottomBarVM,
        padding = padding,
        urlString = urlString,
        moveToCommunityWrite = {
                userId,
                responseRate,
                communityType,
            ->
            moveToCommunityWrite(
                userId,
                responseRate,
                CommunityType.fromValue(communityType) ?: return@CommunityActivityRecordScreen,
            )
        },
        moveToPersonalChat = moveToPersonalChat,
        moveToTradeChat = moveToTradeChat,
        moveToChatList = moveToChatList,
        onBackPressed = onBackPressed,
    )
}

@SuppressLint("JavascriptInterface")
@Composable
fun CommunityActivityRecordScreen(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    urlString: String,
    moveToCommunityWrite: (Int, Int, Int) -> Unit,
    moveToPersonalChat: () -> Unit,
    moveToTradeChat: () -> Unit,
    moveToChatList: () -> Unit,
    onBackPressed: () -> Unit,
) {
    val screenName = "CommunityActivityRecordScreen"
    val context = LocalContext.current
    // remember keeps a single WebView across recompositions, so its loaded page and history
    // survive; without it, each recomposition would build a blank view.
    val webView = remember { WebView(context) }
    val coroutineScope = rememberCoroutineScope()

    val webViewManager = HTWebViewManager.getInstance(context)
    val javaScriptBridge =
        remember {
            // Built once with no remember keys, so the bridge holds the callbacks from the first
            // composition.
            HTJavaScriptBridge(
                screenName,
                moveToCommunityWrite = { userId, responseRate, communityType ->
                    moveToCommunityWrite(
                        userId,
                        responseRate,
                        communityType,
                    )
                },
                moveToChatList = moveToChatList,
            )
        }

    // Rebuilt on every recomposition, but only the instance assigned in configureWebView is used;
    // returning false lets the WebView load every requested URL itself, so this hook only logs.
    val htWebViewClient =
        HTWebViewClient(
            screenName = screenName,
            shouldOverrideUrlLoading = { _, request ->
                Log.d(screenName, "URL 요청: ${request?.url}")
                false
            },
            onPageFinished = { view, _ ->
                Log.d(screenName, "웹 페이지 로딩 완료")
                coroutineScope.launch {
                    // This runs for every finished page, so each newly loaded document gets its
                    // own scroll listener.
                    checkIfPageScrollFunction(screenName, view)
                }
            },
        )

    val communityActivityRecordWebChromeClient =
        HTWebChromeClient(screenName)

    // WebView 설정 및 클라이언트 설정
    fun configureWebView() {
        // Settings, clients and the bridge are applied before loadUrl, so the first page already
        // loads with the Bridge object and the logging clients.
        webView.apply {
            initWithDefaultSettings(this, screenName)
            webViewClient = htWebViewClient
            webChromeClient = communityActivityRecordWebChromeClient

            // JavaScript 브릿지 등록
            addJavascriptInterface(javaScriptBridge, "Bridge")
            // Registration happens here, so it runs once per factory call and not on every
            // recomposition.
            webViewManager.registerWebView(this)

            loadUrl(urlString)
        }
    }

    // Held across recompositions and updated only through the setter passed to
    // DebouncedBackHandler.
    val isBackPressed = remember { mutableStateOf(false) }
    DebouncedBackHandler(isBackPressed.value, {
        isBackPressed.value = it },
        webView = webView,
        onBackPressed = onBackPressed)

    // Compose UI
    Scaffold(
        topBar = {
            HTTopAppBar(
                showNavigationIcon = true,
                onNavigationClick = {
                    handleWebViewBackPress(
                        webView,
                        onBackPressed
                    )
                },
            )
        },
        content = { paddingValues ->
            Box(
                modifier =
                Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(paddingValues),
            ) {
                // The factory runs when the view enters composition, so configuration and the
                // first load happen then; it returns the remembered WebView, not a new one.
                AndroidView(
                    factory = {
                        configureWebView()
                        webView
                    },
                    modifier = Modifier.fillMaxSize(),
                )
            }
        },
    )
}

private fun handleWebViewBackPress(
    webView: WebView,
    onBackPressed: () -> Unit,
) {
    // Pages the WebView can go back to are visited first; the screen is left only when its history
    // is empty.
    if (webView.canGoBack()) {
        webView.goBack()
    } else {
        onBackPressed()
    }
}

/**
 * Injects a listener that waits 100 ms after scrolling stops, then calls pageScroll if the bottom
 * is within 50px. For example, innerHeight 800 + scrollY 1160 + 50 = 2010 ≥ offsetHeight 2000
 * fires. Pages without pageScroll get no listener.
 */
fun checkIfPageScrollFunction(
    screenName: String,
    webView: WebView?,
) {
    // A null view skips the script. The callback receives the result as a JSON-encoded string, so
    // only the script's true return arrives as "true".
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
        """.trimIndent(),
    ) { result ->
        if (result == "true") {
            // Reached only when the callback's result is exactly "true".
            Log.d(screenName, "pageScroll 함수가 존재하고 스크롤 이벤트가 설정되었습니다.")
        } else {
            // Any other result, including "false" or "null", ends up here.
            Log.d(screenName, "pageScroll 함수가 존재하지 않습니다.")
        }
    }
}
