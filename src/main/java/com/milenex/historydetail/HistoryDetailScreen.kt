/*
 * Shows one history record in a WebView that Compose hosts, with a top bar and an optional report
 * button. HistoryDetailRoute passes its arguments straight to HistoryDetailScreen. That screen
 * remembers a single WebView and sets it up once in the AndroidView factory, adding clients and a
 * JavaScript bridge before loading a landing URL. When a page finishes loading, the screen may
 * reveal the report button and then injects a script that calls the page's pageScroll near the
 * bottom. The system back handler and the top-bar back button both step back through the WebView's
 * history before leaving the screen.
 */
package com.milenex.historydetail

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.SystemCommonData
import com.milenex.designsystem.component.DebouncedBackHandler
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.webview.HTJavaScriptBridge
import com.milenex.webview.HTWebChromeClient
import com.milenex.webview.HTWebViewClient
import com.milenex.webview.HTWebViewManager
import com.milenex.webview.initWithDefaultSettings
import kotlinx.coroutines.launch

@Composable
fun HistoryDetailRoute(bottomBarVM : BottomBarVisibityViewModel,
                       padding : PaddingValues,
                       iqrIndex : Int,
                       iqrCategory : Int,
                       data : String,
                       errorCount : Int,
                       moveToFakeReport : () -> Unit,
                       onBackPressed : () -> Unit
){

    HistoryDetailScreen(
        bottomBarVM = bottomBarVM,
        padding = padding,
        iqrIndex = iqrIndex,
        iqrCategory = iqrCategory,
        data = data,
        errorCount = errorCount,
        moveToFakeReport = moveToFakeReport,
        onBackPressed = onBackPressed
    )

}

@SuppressLint("JavascriptInterface")
@Composable
fun HistoryDetailScreen(bottomBarVM : BottomBarVisibityViewModel,
                        padding: PaddingValues,
                        iqrIndex : Int,
                        iqrCategory : Int,
                        data : String,
                        errorCount : Int,
                        moveToFakeReport : () -> Unit,
                        onBackPressed : () -> Unit
) {
    val context: Context = LocalContext.current
    // The WebView is created once and kept across recompositions, so the back handler, the top bar
    // and the AndroidView factory all act on the same instance.
    val webView = remember { WebView(context) }
    val coroutineScope = rememberCoroutineScope()
    val webViewManager = HTWebViewManager.getInstance(context)
    val showBottomErrorReport = remember{ mutableStateOf(false) }

    val historyDetailJavascriptBridge = remember { HTJavaScriptBridge("HistoryDetailScreen") }

    // The callback is rebuilt only when errorCount or the coroutine scope changes, so the latest
    // errorCount is read when a page finishes.
    val onPageFinished: (WebView, String) -> Unit = remember(errorCount, coroutineScope) {
        { webView, url ->
            Log.d("CommunityDetailScreen", "웹 페이지 로딩 완료")
            // The button is shown only after a page load completes; with errorCount 2 it appears,
            // and with 0 this code never shows it.
            if(errorCount > 0){
                showBottomErrorReport.value = true
            }
            // The check runs in the scope tied to this composition, so it is cancelled if the
            // screen leaves composition.
            coroutineScope.launch {
                checkIfPageScrollFunction("HistoryDetailScreen", webView)
            }
        }
    }

    // Returning false from shouldOverrideUrlLoading lets the WebView load every requested URL
    // itself instead of handing it off.
    val historyDetailWebViewClient = HTWebViewClient(
        HT_WEB_VIEW_ID = "HistoryDetailScreen",
        shouldOverrideUrlLoading = { _, request ->
            Log.d("HistoryDetailScreen", "URL 요청: ${request?.url}")
            false
        },
        onPageFinished = onPageFinished
    )

    val historyDetailWebChromeClient = HTWebChromeClient(
        HT_WEB_VIEW_ID = "HistoryDetailScreen"
    )

    /** Back Handler */
    val backHandlerEnabled = remember { mutableStateOf(false) }
    // The handler starts disabled and gets the WebView so it can handle history; onEnabledChange
    // lets it turn itself on or off through this state.
    DebouncedBackHandler(
        enabled = backHandlerEnabled.value,
        onEnabledChange = { backHandlerEnabled.value = it },
        webView = webView, // WebView 전달
        onBackPressed = onBackPressed
    )

    Scaffold(
        topBar = {
            HTTopAppBar(showBackButton = true,
                onBackClick = remember(webView, onBackPressed) {
                    {
                        // History comes first, so one press goes back a page while there is
                        // history and leaves the screen only when there is none.
                        handleWebViewBackPress(
                            webView = webView,
                            onBackPressed = onBackPressed
                        )
                    }
                }
            )

        },
        content = { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(innerPadding),
                contentAlignment = Alignment.TopStart
            ) {
                // WebView를 AndroidView로 감싸서 Compose에서 사용
                AndroidView(
                    factory = { _ ->
                        webView.apply {
                            initWithDefaultSettings("HistoryDetailScreen")
                            webViewClient = historyDetailWebViewClient
                            webChromeClient = historyDetailWebChromeClient
                            // The bridge is added before loadUrl because Android exposes injected
                            // objects to JavaScript only from the next page load onward.
                            addJavascriptInterface(historyDetailJavascriptBridge, "Bridge")
                            // The view is registered with the shared manager once, when the
                            // factory runs.
                            webViewManager.registerWebView(this)

                            val language: String = SystemCommonData.getSystemLanguage(context)
                            // The query carries the record index and category, the device id and
                            // the language, so iqrIndex 5 and iqrCategory 2 give
                            // index=5&iqrcategory=2.
                            loadUrl("https://www.app-service.example/history_landing.asp?index=$iqrIndex&iqrcategory=$iqrCategory&uniqno=${SystemCommonData.getDeviceId(context)}&lang=$language")
                        }
                    },
                    modifier = Modifier
                        .fillMaxSize()
                )

                // Declared after the AndroidView in the same Box, the button draws over the
                // WebView, pinned full-width to the bottom edge.
                if(showBottomErrorReport.value){
                    Button(onClick = moveToFakeReport,
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter),
                        shape = RectangleShape,
                        content = {
                            Text(text = "Fake report")
                        }
                    )
                }
            }
        },
    )
}

/** WebView의 뒤로가기 처리 로직 */
private fun handleWebViewBackPress(
    webView: WebView,
    onBackPressed: () -> Unit
) {
    if (webView.canGoBack()) {
        webView.goBack()
    }
    else {
        onBackPressed.invoke()
    }
}


/**
 * A null WebView makes this do nothing. The script attaches a scroll listener only if the page
 * defines pageScroll, and it returns that fact. evaluateJavascript passes the result back as JSON
 * text, so a boolean true arrives as the string "true". Each scroll resets a 100 ms timer, so only
 * the last scroll in a burst is checked. The check calls pageScroll within 50 px of the bottom:
 * with innerHeight 800, scrollY 1160 and body height 2000, 800+1160+50=2010 ≥ 2000, so it fires.
 */
fun checkIfPageScrollFunction(screenName: String, webView: WebView?) {
    webView?.evaluateJavascript("""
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
    """.trimIndent()) { result ->
        if (result == "true") {
            Log.d(screenName, "pageScroll 함수가 존재하고 스크롤 이벤트가 설정되었습니다.")
        } else {
            Log.d(screenName, "pageScroll 함수가 존재하지 않습니다.")
        }
    }
}
