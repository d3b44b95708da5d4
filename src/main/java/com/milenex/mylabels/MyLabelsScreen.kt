/*
 * Shows a web page in a Compose screen under a top app bar with a back icon. The WebView is
 * created once per composition and kept with remember, then configured in the AndroidView factory
 * with clients, a JavaScript bridge and the manager before loading urlString. A back press from
 * the bar icon steps back through the WebView's history first and calls onBackPressed only when
 * there is none. MyLabelsRoute passes padding, the URL and the navigation callbacks to the screen.
 */
package com.milenex.mylabels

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
import androidx.compose.runtime.setValue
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

/**
 * Used as the log tag and passed to the bridge, both clients and the default settings so their
 * output shares one tag.
 */
private const val TAG = "MyLabelsScreen"

@Composable
internal fun MyLabelsRoute(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    urlString: String,
    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    moveToDetail: (Int, Int, String, Int) -> Unit,
    onBackPressed: () -> Unit
) {
    MyLabelsScreen(
        padding = padding,
        urlString = urlString,
        moveToMyPage = moveToMyPage,
        moveToLogin = moveToLogin,
        moveToSignUp = moveToSignUp,
        moveToDetail = moveToDetail,
        onBackPressed = onBackPressed
    )

}

@SuppressLint("JavascriptInterface")
@Composable
fun MyLabelsScreen(
    padding: PaddingValues,
    urlString: String,
    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    moveToDetail: (Int, Int, String, Int) -> Unit,
    onBackPressed: () -> Unit
) {
    // WebView의 canGoBack() 여부에 따라 WebView 내 이전 페이지로 이동하거나 스택 백으로 이동하는 함수
    fun handleWebViewBackPress(webView: WebView, backPressed: () -> Unit) {
        // Example: after opening two links inside the page, two presses return to the start page,
        // and a third press finds no history and calls backPressed.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            backPressed()
        }
    }

    val context = LocalContext.current
    // Remembering keeps the same WebView, with its loaded page and history, across recompositions.
    val webView = remember { WebView(context) }
    val webViewManager = HTWebViewManager.getInstance(context)

    // JavaScript Bridge 설정
    val javaScriptBridge = remember {
        // Remembered, so the bridge keeps the moveToMyPage and moveToDetail lambdas from the first
        // composition even if later ones differ.
        HTJavaScriptBridge(
            tag = TAG,
            moveToMyPage = moveToMyPage,
            moveToDetail = moveToDetail
        )
    }

    // Returning false lets the WebView load every requested URL itself, and page completion is
    // only logged.
    val htWebViewClient = HTWebViewClient(
        tag = TAG,
        shouldOverrideUrlLoading = { _, request ->
            Log.d(TAG, "URL 요청: ${request?.url}")
            false // WebView에서 처리
        },
        onPageFinished = { view, url ->
            Log.d(TAG, "웹 페이지 로딩 완료")
        },
    )
    val htWebChromeClient = HTWebChromeClient(TAG)

    // 뒤로가기 버튼 활성화 상태
    var backHandlerEnabled by remember { mutableStateOf(false) }
    // The enabled flag starts false and is owned here, and the back handler can change it through
    // setEnabled.
    DebouncedBackHandler(
        enabled = backHandlerEnabled,
        setEnabled = { backHandlerEnabled = it },
        webView = webView,
        backPressed = onBackPressed,
    )

    Scaffold(
        topBar = {
            HTTopAppBar(
                visibleLeadingIcon = true,
                onClickBack = { handleWebViewBackPress(webView, onBackPressed) }
            )
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(innerPadding)
        ) {
            // The factory runs only when the view is first created, so a later change of urlString
            // does not reload the page.
            AndroidView(
                factory = {
                    webView.initWithDefaultSettings(TAG)
                    webView.apply {
                        // Both clients are set before loadUrl so that the first load already
                        // reports to them.
                        webViewClient = htWebViewClient
                        webChromeClient = htWebChromeClient
                        // The bridge becomes the global object Bridge in page JavaScript, which
                        // takes effect on the next load, so it is added before loadUrl.
                        addJavascriptInterface(javaScriptBridge, "Bridge")
                        webViewManager.registerWebView(this)
                        loadUrl(urlString)
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}
