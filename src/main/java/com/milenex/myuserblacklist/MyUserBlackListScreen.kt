/*
 * Shows the page at urlString in a WebView under a top app bar, with the route function passing
 * its arguments straight to the screen. The screen builds one remembered WebView, attaches the
 * clients and a JavaScript bridge named "Bridge", registers the view with HTWebViewManager, and
 * loads the URL in the AndroidView factory. After each page finishes loading,
 * checkIfPageScrollFunction injects a script that calls the page's pageScroll function when the
 * user scrolls near the bottom. The top bar's back button steps through WebView history first,
 * while system back calls onBackPressed directly.
 */
package com.milenex.myuserblacklist

import android.annotation.SuppressLint
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.designsystem.component.DebouncedBackHandler
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.webview.HTJavaScriptBridge
import com.milenex.webview.HTWebChromeClient
import com.milenex.webview.HTWebViewClient
import com.milenex.webview.HTWebViewManager
import com.milenex.webview.initWithDefaultSettings
import kotlinx.coroutines.launch

@Composable
fun MyUserBlackListRoute(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    urlString: String,
    onBackPressed: () -> Unit,
    ) {
    MyUserBlackListScreen(
        bottomBarVM = bottomBarVM,
        padding = padding,
        urlString = urlString,
        onBackPressed = onBackPressed,
    )
}

@SuppressLint("JavascriptInterface")
@Composable
fun MyUserBlackListScreen(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    urlString: String,
    onBackPressed: () -> Unit,
    ) {
    // WebView
    val context = LocalContext.current
    // The factory, the top bar's back handling and DebouncedBackHandler all use this one instance,
    // so it must survive recomposition.
    val webView = remember { WebView(context) }
    val coroutineScope = rememberCoroutineScope()
    val webViewManager = HTWebViewManager.getInstance(context)
    val javascriptBridge = remember { HTJavaScriptBridge("MyUserBlackListScreen") }
    // Returning false lets the WebView load every requested URL itself; the lambda only logs.
    val onShouldOverrideUrlLoading = { view: WebView, request: WebResourceRequest? ->
        Log.d("MyUserBlackListScreen", "URL 요청: ${request?.url}")
        false
    }
    // Runs after every finished load, including navigation inside the WebView, so each new page
    // gets its own scroll listener.
    val onPageFinishedCallback = { view: WebView, url: String? ->
        Log.d("MyUserBlackListScreen", "웹 페이지 로딩 완료")

        // 웹 페이지 로딩 완료 후 pageScroll 함수 정의 확인
        coroutineScope.launch {
            checkIfPageScrollFunction("MyUserBlackListScreen", view)
        }
    }

    val webViewClient = HTWebViewClient("MyUserBlackListScreen",
        onShouldOverrideUrlLoading = onShouldOverrideUrlLoading,
        onPageFinished = onPageFinishedCallback)
    val webChromeClient = HTWebChromeClient("MyUserBlackListScreen")

    /**
     * WebView 관련 함수
     */
    fun handleWebViewBackPress(
        webView: WebView,
        actionBarBackClick: () -> Unit
    ) {
        // With history A → B, the first press returns to A and the second calls
        // actionBarBackClick.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            actionBarBackClick()
        }
    }

    /**
     * BackPress
     */
    // 🔹 `isBackEnabled` 상태 예시
    var isBackEnabled by remember { mutableStateOf(false) }

    // 🔥 뒤로 가기 버튼과 동일한 클릭 방지 적용
    DebouncedBackHandler(isBackEnabled, { isBackEnabled = it }, perfLogView = webView) {
        // System back skips WebView history and leaves the screen, unlike the top bar button.
        onBackPressed.invoke()
    }

    Scaffold(
        topBar = {
            val topAppBarOnBackClick = {
                handleWebViewBackPress(webView, onBackPressed)
            }
            HTTopAppBar(
                navBackVisible = true,
                navBackClick = topAppBarOnBackClick
            )
        },
        content = { innerPadding -> // innerPadding을 활용하여 WebView 크기 조정
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(innerPadding)
            ) {
                AndroidView(
                    modifier = Modifier.fillMaxSize(),
                    factory = {
                        webView.apply {
                            // The settings, clients and bridge are set before loadUrl so the first
                            // load already reports to onPageFinished and the page can reach
                            // Bridge. The factory runs once per view creation, so the URL is not
                            // reloaded on recomposition.
                            initWithDefaultSettings("MyUserBlackListScreen")

                            this.webViewClient = webViewClient
                            this.webChromeClient = webChromeClient

                            addJavascriptInterface(javascriptBridge, "Bridge")

                            // WebView 등록
                            webViewManager.registerWebView(this)
                            loadUrl(urlString)
                        }
                    },
                )
            }
        }
    )
}

/**
 * The script adds a listener only if the page defines pageScroll. Scroll events within 100 ms of
 * each other reset the timer, so one check runs after scrolling pauses. With innerHeight 800,
 * scrollY 1160 and offsetHeight 2000, 800 + 1160 + 50 = 2010 ≥ 2000, so pageScroll is called. A
 * null webView does nothing.
 */
fun checkIfPageScrollFunction(screenName: String, webView: WebView?) {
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
            // evaluateJavascript passes the script's return value as a JSON string, so boolean
            // true arrives as "true".
            Log.d(screenName, "pageScroll 함수가 존재하고 스크롤 이벤트가 설정되었습니다.")
        } else {
            // Also reached when the script fails and yields a value other than "true".
            Log.d(screenName, "pageScroll 함수가 존재하지 않습니다.")
        }
    }
}
