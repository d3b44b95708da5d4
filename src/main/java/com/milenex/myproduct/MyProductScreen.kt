/*
 * Shows a web page inside a Compose screen with a top bar, wiring one WebView to shared clients, a
 * JavaScript bridge and back handling. MyProductRoute passes its arguments unchanged to
 * MyProductScreen. The WebView is configured and loaded once in the AndroidView factory. When a
 * page finishes loading, the client callback runs checkIfPageScrollFunction, which injects a
 * script so the page's pageScroll runs as the user nears the bottom. The triggerBack state is
 * shared with DebouncedBackHandler, which reads it and resets it through its callback.
 */
package com.milenex.myproduct

import android.annotation.SuppressLint
import android.util.Log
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
fun MyProductRoute(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    urlString: String,
    moveToDetail: (houseIndex: Int, productIndex: Int, productTitle: String, stepCount: Int) -> Unit,
    onBackPressed: () -> Unit
) {
    MyProductScreen(
        bottomBarVM,
        padding,
        urlString,
        moveToDetail,
        onBackPressed,
    )
}

@SuppressLint("JavascriptInterface")
@Composable
fun MyProductScreen(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    urlString: String,
    moveToDetail: (houseIndex: Int, productIndex: Int, productTitle: String, stepCount: Int) -> Unit,
    onBackPressed: () -> Unit
) {
// 상태 관리
    val context = LocalContext.current
    // remember keeps the same WebView across recompositions, so the loaded page and its history
    // survive; the factory below configures this instance.
    val myWebView = remember { WebView(context) }
    val coroutineScope = rememberCoroutineScope()
    val manager = HTWebViewManager.getInstance(context)
    // Starts false and is only changed by DebouncedBackHandler through onBackNavigationTriggered.
    var triggerBack by remember { mutableStateOf(false) }

    // 자바스크립트 브릿지
    val bridge = remember {
        // Remembered so the object registered under "Bridge" stays the same across recompositions;
        // moveToDetail is handed over as onOpenWebURL.
        HTJavaScriptBridge(
            "MyProductScreen",
            onOpenWebURL = moveToDetail
        )
    }

    // WebViewClient & WebChromeClient
    val myWebViewClient = HTWebViewClient(
        "MyProductScreen",
        shouldOprideOverrideUrlLoading  = { _, request ->
            Log.d("MyProductScreen", "URL 요청: ${request?.url}")
            false
        },
        onPageLoaded  = { view, _ ->
            Log.d("CommunityDetailScreen", "웹 페이지 로딩 완료")
            coroutineScope.launch {
                // Runs in the composition's scope, so it is cancelled if the screen leaves
                // composition before it starts.
                checkIfPageScrollFunction("MyProductScreen", view)
            }
        }
    )
    val myWebChromeClient = HTWebChromeClient("MyProductScreen")
    DebouncedBackHandler(
        shouldTriggerBackNavigation = triggerBack,
        onBackNavigationTriggered = { triggerBack = it },
        webView = myWebView,
        backEventPopBackStack = onBackPressed
    )

    Scaffold (
        topBar = {
            HTTopAppBar(showBackButton = true, onClickBackButton = { onBackPressed()})
        }
    ) {
            innerPadding ->
        // Screen UI
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(innerPadding)
        ) {
            // The factory runs once when the view is first created, so all setup inside it happens
            // only once per AndroidView.
            AndroidView(
                modifier = Modifier.fillMaxSize(),
                factory = {
                    myWebView.apply {
                        // WebView 기본 설정
                        initWithDefaultSettings(this, "MyProductScreen")
                        webViewClient = myWebViewClient
                        webChromeClient = myWebChromeClient

                        // Added before loadUrl so the first loaded page can already reach the
                        // bridge as window.Bridge.
                        addJavascriptInterface(bridge, "Bridge")
                        manager.registerWebView(this) // WebView 등록
                        // Called last, after the clients are set, so onPageLoaded for this first
                        // load goes through myWebViewClient.
                        loadUrl(urlString)
                    }
                }

            )
        }
    }
}

/**
 * Does nothing if webView is null. The listener waits 100 ms after the last scroll event, then
 * calls pageScroll when innerHeight plus scrollY plus 50 reaches the body's offsetHeight; for
 * example 800 + 1160 + 50 = 2010 is at least 2000, so it fires.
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
            // evaluateJavascript returns the result as a JSON string, so the script's boolean true
            // arrives as "true"; any other value, including a failed script, takes the else
            // branch.
            Log.d(screenName, "pageScroll 함수가 존재하고 스크롤 이벤트가 설정되었습니다.")
        } else {
            Log.d(screenName, "pageScroll 함수가 존재하지 않습니다.")
        }
    }
}
