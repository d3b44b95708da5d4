/*
 * Shows a bookmark web page inside a Compose screen. BookMarkRoute shows the bottom bar and scan
 * button on entry, then delegates to BookMarkScreen. BookMarkScreen builds one remembered WebView,
 * attaches its client, chrome client and JavaScript bridge, and loads urlString from the
 * AndroidView factory. The top bar's back button walks the WebView history first and falls back to
 * onBackPressed. After each page finishes loading, checkIfPageScrollFunction injects a scroll
 * listener that calls the page's own pageScroll function near the bottom.
 */
package com.milenex.bookmark

import android.annotation.SuppressLint
import android.util.Log
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.LoginType
import com.milenex.designsystem.component.DebouncedBackHandler
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.webview.HTJavaScriptBridge
import com.milenex.webview.HTWebChromeClient
import com.milenex.webview.HTWebViewClient
import com.milenex.webview.HTWebViewManager
import com.milenex.webview.initWithDefaultSettings
import kotlinx.coroutines.launch

@Composable
fun BookMarkRoute(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    urlString: String,
    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    moveToPersonalChat: () -> Unit,
    moveToTradeChat: () -> Unit,
    moveToChatList: () -> Unit,
    onBackPressed: () -> Unit
) {
    // The key is a constant, so this runs once when the route enters composition and not again on
    // recomposition.
    LaunchedEffect(true) {
        bottomBarVM.setBottomBarVisibility(true)
        bottomBarVM.setHideScanFloatingButton(false)
    }

    BookMarkScreen(
        padding,
        urlString,
        moveToMyPage,
        moveToLogin,
        moveToSignUp,
        moveToPersonalChat,
        moveToTradeChat,
        moveToChatList,
        onBackPressed
    )
}

@SuppressLint("JavascriptInterface")
@Composable
fun BookMarkScreen(
    padding: PaddingValues,
    urlString: String,
    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    moveToPersonalChat: () -> Unit,
    moveToTradeChat: () -> Unit,
    moveToChatList: () -> Unit,
    onBackPressed: () -> Unit
) {
    // Serves as the log tag and is handed to the bridge and both clients.
    val screenName = "BookMarkScreen"

    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    // remember keeps one WebView across recompositions, so the loaded page and its history
    // survive; the AndroidView factory configures this same instance rather than creating one.
    val webView = remember { WebView(context) }

    // Not wrapped in remember, so getInstance is called on every recomposition.
    val htwebViewManager = HTWebViewManager.getInstance(context)

    // JavaScript 인터페이스를 한번만 생성하여 재사용
    val htJavaScriptBridge = remember {
        HTJavaScriptBridge(
            screenName = screenName,
            moveToMyPage = { moveToMyPage() },
            moveToChatList = { moveToChatList() }
        )
    }

    // A new client is built on every recomposition, but only the one captured when the factory ran
    // is attached to the WebView. Returning false from onOverrideUrlLoading lets the WebView load
    // the requested URL itself.
    val htWebViewClient = HTWebViewClient(
        screenName = screenName,
                onOverrideUrlLoading = { _, request ->
            Log.d(screenName, "URL 요청: ${request?.url}")
            false // 기본 동작 유지
        },
        onPageFinished = { view, url ->
            Log.d(screenName, "웹 페이지 로딩 완료")
            coroutineScope.launch {

                // Runs after every finished load, so each loaded document gets its own scroll
                // listener injected.
                checkIfPageScrollFunction(screenName, view)
            }
        }
    )

    val htWebChromeClient = HTWebChromeClient(screenName)

    // Starts false and is changed only by DebouncedBackHandler through onEnabledChange.
    var isEnabledParent by remember { mutableStateOf(false) }

    // 디바운스를 적용한 BackHandler
    DebouncedBackHandler(
        enabled = isEnabledParent,
        onEnabledChange = { isEnabledParent = it },
        webView = webView,
        onBackPressed = onBackPressed
    )

    /**
     * WebView의 뒤로가기 버튼 처리를 담당하는 함수
     * @param webView 제어할 WebView 인스턴스
     * @param onBackPressed 기본 뒤로가기 동작을 실행하는 콜백
     */
    fun handleWebViewBackPress(webView: WebView, onBackPressed: () -> Unit) {
        // After navigating from page A to page B, back returns to A; on A there is no earlier
        // entry, so the parent's onBackPressed runs.
        if (webView.canGoBack()) {
            webView.goBack()  // WebView가 이전 페이지로 돌아갈 수 있으면 뒤로가기
        } else {
            onBackPressed()  // WebView 뒤로가기 불가능하면 상위 컴포넌트의 뒤로가기 실행
        }
    }

    Scaffold(
        topBar = {
            HTTopAppBar(
                showBackButton = true,
                onBack = {
                    handleWebViewBackPress(webView, onBackPressed)
                }
            )
        }
    ) { innerPadding ->
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .padding(innerPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // The factory runs only when the view is first created, so settings, clients, the
            // "Bridge" interface, manager registration and the first load happen once. There is no
            // update block, so a later urlString does not reload the page.
            AndroidView(
                factory = {
                    initWithDefaultSettings(webView, screenName)
                    webView.webViewClient = htWebViewClient
                    webView.webChromeClient = htWebChromeClient
                    webView.addJavascriptInterface(htJavaScriptBridge, "Bridge")
                    htwebViewManager.registerWebView(webView)

                    webView.loadUrl(urlString)
                    webView

                },
                modifier = Modifier.fillMaxSize()
            )
        }
    }

}

/**
 * 스크롤 이벤트가 바닥에 도달했을 때 실행할 JavaScript 함수를 WebView에 비동기적으로 주입합니다.
 * 디바운싱 처리로 빠른 스크롤 시 성능을 최적화합니다.
 *
 * @param screenName 로깅을 위한 화면 이름
 * @param webView JavaScript가 실행될 WebView 인스턴스
 */
fun checkIfPageScrollFunction(screenName: String, webView: WebView?) {
    // The script returns true only if the page defines pageScroll. Each scroll event restarts a
    // 100 ms timer, and when the timer fires, pageScroll is called if the viewport bottom is
    // within 50 px of the body height. For example, innerHeight 800 plus scrollY 1160 plus 50
    // gives 2010, which is at least a body height of 2000, so it fires.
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

    // evaluateJavascript hands back the script's value as a JSON string, so a true result arrives
    // as "true". A null webView skips both injection and logging.
    webView?.evaluateJavascript(script) { result ->
        if (result == "true") {
            Log.d(screenName, "pageScroll 함수가 존재하고 스크롤 이벤트가 설정되었습니다.")
        } else {
            Log.d(screenName, "pageScroll 함수가 존재하지 않습니다.")
        }
    }
}
