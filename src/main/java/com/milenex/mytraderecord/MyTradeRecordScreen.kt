/*
 * Shows the web page at urlString in a Compose scaffold with a back-button top bar, and sends
 * navigation requests from the page's JavaScript to the callbacks passed in. MyTradeRecordRoute
 * hands its arguments unchanged to MyTradeRecordScreen. That screen keeps one remembered WebView,
 * attaches its clients and a JavaScript bridge once in the AndroidView factory, then loads the
 * URL. After each page finishes loading, a coroutine logs the bridge and injects a script that
 * calls the page's pageScroll near the bottom. The top-bar back button steps through WebView
 * history before leaving the screen.
 */
package com.milenex.mytraderecord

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

/**
 * Navigation entry point with no state of its own; every argument goes straight through to
 * MyTradeRecordScreen.
 */
@Composable
fun MyTradeRecordRoute(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    urlString: String,
    moveToPersonalChat: () -> Unit,
    moveToTradeChat: () -> Unit,
    moveToChatList: () -> Unit,
    onBackPressed: () -> Unit,
) {
    MyTradeRecordScreen(
        bottomBarVM = bottomBarVM,
        padding = padding,
        urlString = urlString,
        moveToPersonalChat = moveToPersonalChat,
        moveToTradeChat = moveToTradeChat,
        moveToChatList = moveToChatList,
        onBackPressed = onBackPressed
    )
}

@SuppressLint("JavascriptInterface")
@Composable
fun MyTradeRecordScreen(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    urlString: String,
    moveToPersonalChat: () -> Unit,
    moveToTradeChat: () -> Unit,
    moveToChatList: () -> Unit,
    onBackPressed: () -> Unit
) {
    val context = LocalContext.current
    // remember keeps a single WebView across recompositions, so the factory, the back handlers and
    // the page history all act on the same instance; without it each recomposition would build a
    // new blank view.
    val webView = remember { WebView(context) }
    val coroutineScope = rememberCoroutineScope()
    val screenName = "MyTradeRecordScreen"
    val webViewManager = HTWebViewManager.getInstance(context)
    // The bridge callbacks drop all their arguments: the nine-value trade-chat action only calls
    // moveToTradeChat, the three-value personal-chat request only calls moveToPersonalChat, and
    // goToLogin calls moveToChatList.
    val jsBridge = remember {
        HTJavaScriptBridge(
            screenName = screenName,
            tradeChatAction = { _, _, _, _, _, _, _, _, _ -> moveToTradeChat() },
            moveToPersonalChat = { _, _, _ -> moveToPersonalChat() },
            goToLogin = { moveToChatList() }
        )
    }

    // handleRequest logs each requested URL and returns false for every request. onPageFinished
    // runs its two steps in a coroutine from rememberCoroutineScope, which is cancelled when this
    // composable leaves composition.
    val webViewClient =
        HTWebViewClient(
            name = screenName,
            handleRequest = { view, request ->
                Log.d(screenName, "URL 요청: ${request?.url}")
                false
            },
            onPageFinished = { view, url ->
                Log.d(screenName, "웹 페이지 로딩 완료")
                coroutineScope.launch {
                    bridgeRegister(screenName)
                    checkIfPageScrollFunction(screenName, view)
                }
            }
        )

    val webChromeClient = HTWebChromeClient(
        name = screenName
    )

    // isNavigating is state shared with DebouncedBackHandler, which gets both the current value
    // and a setter to change it.
    var isNavigating by remember { mutableStateOf(false) }

    DebouncedBackHandler(
        isNavigating,
        { isNavigating = it },
        webView = webView,
        onBackPressed = onBackPressed
    )

    // Goes back inside the WebView history first, otherwise leaves the screen
    fun handleWebViewBackPress(
        webView: WebView,
        onBackPressed: () -> Unit
    ) {
        // canGoBack is true only when earlier history entries exist. For example, after one link
        // is followed from urlString, the first press returns to urlString and the second press
        // calls onBackPressed.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            onBackPressed()
        }
    }

    Scaffold(
        topBar = {
            HTTopAppBar(
                showBackButton = true,
                onBackClick = { handleWebViewBackPress(webView, onBackPressed) }
            )
        }
    ) { innerPadding ->
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .padding(innerPadding)
        ) {
            // The factory runs only when the AndroidView is first created, so the settings,
            // clients, "Bridge" interface and manager registration are applied once, before
            // loadUrl. The interface is added before the load so that the first page can see it.
            AndroidView(
                modifier = Modifier.fillMaxSize(),
                factory = {
                    webView.initWithDefaultSettings(screenName)
                    webView.webViewClient = webViewClient
                    webView.webChromeClient = webChromeClient
                    webView.addJavascriptInterface(jsBridge, "Bridge")
                    webViewManager.registerWebView(webView)
                    webView.loadUrl(urlString)
                    webView
                }
            )
        }
    }
}

/**
 * 웹페이지에서 pageScroll 함수가 있는지 확인하고, 스크롤 이벤트를 설정하는 함수
 */
fun checkIfPageScrollFunction(screenName: String, webView: WebView?) {
    // On each page, the script adds a scroll listener and returns true only when the page defines
    // pageScroll. Each scroll restarts a 100 ms timer; when it fires, pageScroll runs if
    // innerHeight plus scrollY plus 50 reaches body offsetHeight, e.g. 800 + 1160 + 50 = 2010 ≥
    // 2000. The result reaches the callback as JSON text, so the boolean arrives as the string
    // "true".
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
            Log.d(screenName, "pageScroll 함수가 존재하고 스크롤 이벤트가 설정되었습니다.")
        } else {
            Log.d(screenName, "pageScroll 함수가 존재하지 않습니다.")
        }
    }
}

/**
 * Logs, after each page of [screenName] finishes, that the page runs with the "Bridge" interface
 * the factory added before the first load.
 */
fun bridgeRegister(screenName: String) {
    Log.d(screenName, "Bridge 등록 완료")
}
