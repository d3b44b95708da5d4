/*
 * Shows a store web page inside a Compose screen, with a top bar whose back button steps through
 * the page history before leaving. One WebView is kept across recompositions and is set up once in
 * the AndroidView factory with the clients, a JavaScript bridge named "Bridge" and manager
 * registration, and then loads urlString. Each requested URL goes through onUrlLoad, which reloads
 * it with a lang query parameter if it has none. When a page finishes loading, onPageEnd hides the
 * page's side_tab element with a script. System back goes to DebouncedBackHandler, and the top bar
 * back goes to handleWebViewBackPress.
 */
package com.milenex.genuinestore

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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

/**
 * 정품 스토어 화면 경로 설정
 * */
@Composable
fun GenuineStoreRoute(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    urlString: String,
    onBackPressed: () -> Unit
) {
    GenuineStoreScreen(padding, urlString, onBackPressed)
}

/**
 * 정품 스토어 화면
 *
 * */
@SuppressLint("JavascriptInterface")
@Composable
fun GenuineStoreScreen(
    padding: PaddingValues,
    urlString: String,
    onBackPressed: () -> Unit
) {
    val tag = "GenuineStoreScreen"
    val context = LocalContext.current
    // remember keeps one WebView instance across recompositions, so the loaded page and its
    // history survive, and the factory below configures this same object.
    val webView: WebView = remember { WebView(context) }
    val webViewManager = HTWebViewManager.getInstance(context)

    // 자바스크립트 브리지 객체
    val bridgeInterface = remember { HTJavaScriptBridge(tag) }

    /**
     * parameter: webView, request
     * WebViewClient에서 URL 요청 전 필터링 로직
     * @return true면 WebView가 URL을 로드하지 않고, false면 정상적으로 로드
     * */
    val onUrlLoad = remember(context) {
        { view: WebView?, request: WebResourceRequest? ->
            val url = request?.url.toString()
            Log.d(tag, "URL 요청: $url")

            var shouldOverride = false

            when {
                // 조건: URL에 로케일이 포함되지 않은 경우
                !url.contains("lang=") -> {
                    val langType = SystemCommonData.getSystemLanguage(context) // 공통 시스템 언어 가져오기
                    // buildUpon keeps the existing path and query and only adds lang at the end.
                    val updatedUri = Uri.parse(url).buildUpon().appendQueryParameter("lang", langType).build()
                    Log.d(tag, "lang 추가 후 URL: $updatedUri")
                    view?.loadUrl(updatedUri.toString())
                    // Returning true cancels the original request because the rewritten URL is
                    // already loading through loadUrl.
                    shouldOverride = true
                }
            }
            shouldOverride
        }
    }

    /**
     * parameter: webView, url, bitmap
     * 로딩 시작
     * */
    val onPageStart = remember {
        { _: WebView, _: String, _: Bitmap? ->
        }
    }

    /**
     * parameter: webView, url
     * 로딩 완료 시 사이드 탭 숨김
     * */
    val onPageEnd = remember (webView){
        { _: WebView, _: String ->
            Log.d(tag, "웹 페이지 로딩 완료")

            // Runs after every finished page load, including the reloads caused by onUrlLoad. The
            // empty callback discards the script's result.
            webView.evaluateJavascript("document.getElementById('side_tab').style.display = 'none';") { }
        }
    }

    // WebView 클라이언트 생성
    val webViewClient = HTWebViewClient(tag, onUrlLoad, onPageStart, onPageEnd)

    val webChromeClient = HTWebChromeClient(tag)

    // --- 뒤로가기 버튼 핸들링 ---
    val backPressed = remember { mutableStateOf<Boolean>(false) }
    // Reading the state through the delegate makes this composable recompose when
    // backHandleCanGoListener writes a new value, and the new value is then passed to
    // DebouncedBackHandler.
    val backCanGoPressed by backPressed
    val backHandleCanGoListener = remember {
        { canGo: Boolean ->
            backPressed.value = canGo
        }
    }
    DebouncedBackHandler(backCanGoPressed, backHandleCanGoListener, webView = webView, onBackPressed = onBackPressed)

    Scaffold(
        topBar = {
            // WebView 백 처리
            val onBackClick = remember(webView, webViewManager, onBackPressed) {
                { handleWebViewBackPress(webView, webViewManager, onBackPressed) }
            }
            HTTopAppBar(
                showBackButton = true,
                onBackClick = onBackClick
            )
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(innerPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // The factory runs only when the view is first created, so the clients, the bridge,
            // the registration and the first loadUrl apply once rather than on every
            // recomposition.
            AndroidView(
                factory = remember(webView, webViewClient, webChromeClient, bridgeInterface, webViewManager, urlString) {
                    {
                        context ->
                        webView.apply {
                            // 기본 설정 초기화
                            initWithDefaultSettings(this, tag)

                            // WebClient 설정
                            this.webViewClient = webViewClient
                            this.webChromeClient = webChromeClient
                            // Pages loaded in this WebView can reach bridgeInterface from
                            // JavaScript as window.Bridge.
                            addJavascriptInterface(bridgeInterface, "Bridge")

                            // WebView 관리자에 등록
                            webViewManager.registerWebView(this)

                            // URL 로드
                            loadUrl(urlString)
                        }
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}

// WebView 백 처리 로직 별도 함수
private fun handleWebViewBackPress(
    webView: WebView,
    webViewManager: HTWebViewManager,
    onBackPressed: () -> Unit
) {
    // Moves back through the page history first. The screen is left only when no earlier page
    // remains.
    if (webView.canGoBack()) {
        webView.goBack()
    } else {
        // 더 이상 뒤로 갈 페이지가 없으면 WebView 등록 해제 후 화면 종료
        webViewManager.unregisterWebView(webView)
        // The WebView is unregistered from the manager before onBackPressed, so the manager no
        // longer holds it once the screen closes.
        onBackPressed()
    }
}
