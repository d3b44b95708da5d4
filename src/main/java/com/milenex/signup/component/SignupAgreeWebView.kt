/*
 * Shows a sign-up terms page in a WebView that the user leaves with the back key or the page's
 * close button. One remembered WebView is set up once in the AndroidView factory with default
 * settings, both clients and a JavaScript object named Bridge, and is then registered with the
 * manager before it loads the URL. After each page load, injected script makes the notice_close
 * element call Bridge.closeTerms, and the bridge was built with onBackPressed as closeTerms.
 */
package com.milenex.signup.component

import android.annotation.SuppressLint
import android.util.Log
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.milenex.designsystem.component.DebouncedBackHandler
import com.milenex.webview.HTJavaScriptBridge
import com.milenex.webview.HTWebChromeClient
import com.milenex.webview.HTWebViewClient
import com.milenex.webview.HTWebViewManager
import com.milenex.webview.initWithDefaultSettings

private const val WEB_SCREEN = "SignUpWebViewScreen"

@SuppressLint("JavascriptInterface")
@Composable
fun SignupAgreeWebView(
    loadUrl: String,
    onBackPressed: () -> Unit,
) {
    val context = LocalContext.current
    // Remembered so that recomposition keeps one WebView, which the clients, the back handler and
    // the factory all use.
    val webView = remember { WebView(context) }

    val webViewManager = HTWebViewManager.getInstance(context)
    // Remembered once, so closeTerms keeps the onBackPressed passed on the first composition,
    // even if a later composition passes a different lambda.
    val bridge = remember {
        HTJavaScriptBridge(
            WEB_SCREEN,
            closeTerms = onBackPressed,
        )
    }

    // Built again on each composition, but only the instance that exists when the factory runs is
    // attached to the WebView. The injected script does nothing if the page has no notice_close
    // element. Returning false lets the WebView load every requested URL itself.
    val webViewClient = HTWebViewClient(
        webScreen = WEB_SCREEN,
        onPageFinishedCallback = { _, _ ->
            Log.d(WEB_SCREEN, "웹 페이지 로딩 완료")
            // 약관 닫기 버튼이 있으면 클릭 시 브릿지의 closeTerms 호출
            webView.evaluateJavascript(
                """
                if (document.querySelector('.notice_close')) {
                    document.querySelector('.notice_close').onclick = function() {
                        window.Bridge.closeTerms();
                    };
                }
                """.trimIndent(),
                null
            )
        },
        shouldOverrideUrlLoadingCallback = { view, request ->
            Log.d("SignUpWebViewScreen", "URL 요청: ${request?.url}")
            false
        },
    )

    val webChromeClient = HTWebChromeClient(WEB_SCREEN)

    // Kept in state so the flag that DebouncedBackHandler sets survives recomposition.
    var isBackProcessing by remember { mutableStateOf(false) }

    DebouncedBackHandler(
        isBackProcessing,
        { isBackProcessing = it },
        webView = webView,
        onBackPressed = onBackPressed,
    )

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The factory runs once, so a later change to loadUrl does not reload the page.
        AndroidView(
            factory = {
                webView.apply {
                    // WebView의 기본 설정 적용
                    initWithDefaultSettings(this, WEB_SCREEN)
                    // WebViewClient 설정
                    this.webViewClient = webViewClient
                    // WebChromeClient 설정
                    this.webChromeClient = webChromeClient
                    // JavaScript 인터페이스 추가
                    this.addJavascriptInterface(bridge, "Bridge")
                    // WebViewManager에 WebView 등록
                    webViewManager.registerWebView(this)
                    // The interface is added before this load so that Bridge already exists for
                    // the first page.
                    this.loadUrl(loadUrl)
                }
            },
            modifier = Modifier
                .fillMaxSize(),
        )
    }
}
