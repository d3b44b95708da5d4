/*
 * Shows an event web page inside a Compose screen. EventRoute makes the bottom bar and scan button
 * visible, then hands off to EventScreen. EventScreen keeps one WebView across recompositions,
 * attaches its clients and the JavaScript bridge in the AndroidView factory, and loads the given
 * URL there. The top bar's navigation icon goes through handleWebViewBackPress, which steps back
 * through page history before leaving the screen. The WebView is registered with the shared
 * manager when it is created, and it is unregistered and destroyed when the screen leaves
 * composition.
 */
package com.milenex.events

import android.annotation.SuppressLint
import android.util.Log
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.EventType
import com.milenex.data.LoginType
import com.milenex.designsystem.R
import com.milenex.designsystem.component.DebouncedBackHandler
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.webview.HTJavaScriptBridge
import com.milenex.webview.HTWebChromeClient
import com.milenex.webview.HTWebViewClient
import com.milenex.webview.HTWebViewManager
import com.milenex.webview.initWithDefaultSettings

@Composable
fun EventRoute(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    eventType: EventType,
    urlString: String,
    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    onBackPressed: () -> Unit
) {
    // The key never changes, so these flags are set once each time the route enters composition,
    // not on every recomposition.
    LaunchedEffect(true) {
        bottomBarVM.bottomBarVisibility = true
        bottomBarVM.hideScanFloatingButton = false
    }
    EventScreen(padding, eventType, urlString, moveToMyPage, moveToLogin, moveToSignUp, onBackPressed)
}

@SuppressLint("JavascriptInterface")
@Composable
fun EventScreen(
    padding: PaddingValues,
    eventType: EventType,
    urlString: String,
    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    onBackPressed: () -> Unit
) {
    val context = LocalContext.current
    // Remembering the view keeps the same page and its history across recompositions.
    val webView = remember { WebView(context) }
    val webViewManager = HTWebViewManager.getInstance(context)
    // The key is the remembered view, so cleanup runs only when the screen leaves composition. The
    // view is unregistered first and destroyed after that.
    DisposableEffect(webView) {
        onDispose {
            webViewManager.unregisterWebView(webView)
            webView.destroy()
        }
    }
    val TAG = "EventScreen"
    // The bridge captures the moveToMyPage lambda from the first composition, and only this
    // instance is exposed to the page.
    val bridge = remember {
        HTJavaScriptBridge(
            tag = TAG,
            onMoveToMy = { moveToMyPage() }
        )
    }
    // A new client is built on every recomposition, but only the one present when the factory ran
    // is attached.
    val client = HTWebViewClient(
        tag = TAG,
        shouldOverrideUrlLoading = { view, request ->
            Log.d(TAG, "URL 요청: ${request?.url}")
            false
        },
        onPageFinished = { view, url ->
            Log.d(TAG, "웹 페이지 로딩 완료")
            webView.evaluateJavascript("document.getElementById('side_tab').style.display = 'none';") {
            }
        }
    )
    val chromeClient = HTWebChromeClient(TAG)

    // This Boolean starts false and survives recomposition. DebouncedBackHandler reads it and
    // changes it through setVisible.
    val (visible, setVisible) = remember { mutableStateOf(false) }


    DebouncedBackHandler(
        visible,
        { setVisible(it) },
        webView = webView,
        onBackPressed = onBackPressed
    )

    Scaffold(
        topBar = {
            HTTopAppBar(
                titleRes = R.string.whole_title_event,
                showNavigationIcon = true,
                onNavigaIconClick = {
                    handleWebViewBackPress(webView, webViewManager, onBackPressed)
                },
            )

        }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(innerPadding),
        ) {
            // The factory runs once, so the clients and the "Bridge" interface are attached before
            // loadUrl and are in place for the first page. Registration here is undone in
            // handleWebViewBackPress and when the screen leaves composition.
            AndroidView(
                factory = {
                    webView.initWithDefaultSettings(TAG)
                    webView.webViewClient = client
                    webView.webChromeClient = chromeClient
                    webView.addJavascriptInterface(bridge, "Bridge")
                    webViewManager.registerWebView(webView)
                    webView.loadUrl(urlString)
                    webView
                },
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}

/**
 * If the page has history, this goes back one page and stays on the screen. Otherwise it
 * unregisters the view and leaves. For example, after following one link, the first press returns
 * to the event page and the second press exits. The DisposableEffect unregisters the view again on
 * exit.
 */
private fun handleWebViewBackPress(
    webView: WebView,
    webViewManager: HTWebViewManager,
    onBackPressed: () -> Unit
) {
    when {
        webView.canGoBack() -> {
            webView.goBack()
        }

        else -> {
            webViewManager.unregisterWebView(webView)
            onBackPressed()
        }
    }
}
