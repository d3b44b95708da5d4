/*
 * Shows a web page for the given URL inside a Compose screen with a top app bar, reusing one
 * WebView across recompositions. MagazineRoute only forwards its arguments to MagazineScreen.
 * MagazineScreen builds a JavaScript bridge, page and chrome clients and a back handler, then
 * hands them to the WebView when AndroidView first creates it. Back from the top bar steps through
 * web history before calling onBackPressed.
 */
package com.milenex.magazine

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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.milenex.designsystem.R
import com.milenex.designsystem.component.DebouncedBackHandler
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.webview.HTJavaScriptBridge
import com.milenex.webview.HTWebChromeClient
import com.milenex.webview.HTWebViewClient
import com.milenex.webview.HTWebViewManager
import com.milenex.webview.initWithDefaultSettings

@Composable
internal fun MagazineRoute(
    padding: PaddingValues,
    urlString: String,
    moveToMyPage: () -> Unit,
    onBackPressed: () -> Unit,
) {
    MagazineScreen(padding, urlString, moveToMyPage, onBackPressed)
}

@SuppressLint("JavascriptInterface")
@Composable
fun MagazineScreen(
    padding: PaddingValues,
    urlString: String,
    moveToMyPage: () -> Unit,
    onBackPressed: () -> Unit,
) {
    val context = LocalContext.current
    // Remembered so the page and its history survive recomposition; the AndroidView factory
    // configures this same instance.
    val webView = remember { WebView(context) }
    val webViewManager = HTWebViewManager.getInstance(context)
    val screenName = "MagazineScreen"

    // Remembered so the bridge stays the same instance across recompositions.
    val javaScriptBridge = remember {
        HTJavaScriptBridge(screenName = screenName, moveToMyPage = { moveToMyPage() })
    }

    // Rebuilt on each recomposition, but only the instance captured when the factory runs is
    // attached. Every URL request is logged and answered with false.
    val webViewClient =
        HTWebViewClient(
            screenName = screenName,
            onUrlRequest = { view, request ->
                Log.d(screenName, "URL 요청: ${request?.url}")
                false
            },
            onPageFinish = { view, url -> Log.d(screenName, "웹 페이지 로딩 완료") },
        )

    val webChromeClient = HTWebChromeClient(screenName)

    // Passed to DebouncedBackHandler as shouldBlockBackEvent, and the handler can update it
    // through onStateChange.
    var isPullToRefresh by remember { mutableStateOf(false) }

    DebouncedBackHandler(
        shouldBlockBackEvent = isPullToRefresh,
        onStateChange = { isPullToRefresh = it },
        webView = webView,
        onBackPressed = onBackPressed,
    )

    Scaffold(
        topBar = {
            HTTopAppBar(
                titleRes = R.string.whole_text_bottom_menu_plus_content,
                hasBackButton = true,
                onBack = { handleWebViewBackPress(webView, onBackPressed) },
            )
        },
    ) { innerPadding ->
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(innerPadding),
        ) {
            // The factory runs only when the view is first created, so setup, bridge registration
            // and loadUrl happen once; a later urlString is not loaded by this code.
            AndroidView(
                factory = { context ->
                    webView.apply {
                        // 기본 설정 적용
                        initWithDefaultSettings(webView, screenName)

                        // The clients are attached before loadUrl so that the first load already
                        // goes through them.
                        this.webViewClient = webViewClient
                        this.webChromeClient = webChromeClient

                        // JavaScript 인터페이스 추가
                        addJavascriptInterface(javaScriptBridge, "Bridge")
                        webViewManager.registerWebView(this)
                        loadUrl(urlString)
                    }
                },
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

/**
 * Goes back in web history first. For example, after following one link, the first press returns
 * to the start page and the second press calls onBackPressed.
 */
private fun handleWebViewBackPress(
    webView: WebView,
    onBackPressed: () -> Unit,
) {
    if (webView.canGoBack()) {
        webView.goBack()
    } else {
        onBackPressed()
    }
}
