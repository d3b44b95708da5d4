/*
 * Shows a web page in a WebView where the user picks preferred categories, wrapped in a Scaffold
 * with a back-enabled top bar. A single remembered WebView is shared by the back handler, the
 * top-bar back action and the AndroidView factory. The factory attaches the clients and the
 * "Bridge" interface before loading the URL. The chrome client's alert and confirm callbacks store
 * the message and the pending JsResult in Compose state. That state drives one of two
 * HTBasicDialog instances, whose buttons resolve the JsResult and clear the state.
 */
package com.milenex.preferredcategory

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.Log
import android.webkit.JsResult
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.designsystem.component.DebouncedBackHandler
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.component.HTBasicText
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.webview.HTJavaScriptBridge
import com.milenex.webview.HTWebChromeClient
import com.milenex.webview.HTWebViewClient
import com.milenex.webview.HTWebViewManager
import com.milenex.webview.initWithDefaultSettings

/**
 * 선호 카테고리 설정 화면입니다.
 *
 * WebView를 활용하여 사용자가 선호하는 카테고리를 선택할 수 있는 페이지를 제공합니다.
 * JavaScript 브릿지를 통해 네이티브 기능과 상호작용합니다.
 *
 * @param bottomBarVM 하단 네비게이션 바 상태를 제어하는 ViewModel
 * @param padding 화면 여백 설정
 * @param urlString 선호 카테고리 설정 URL
 * @param onBackPressed 뒤로가기 버튼 클릭 시 호출되는 콜백 함수
 */
@Composable
fun PreferredCategoryRoute(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    urlString: String,
    onBackPressed: () -> Unit,
) {
    PreferredCategoryScreen(
        padding = padding,
        urlString = urlString,
        onBackPressed = onBackPressed,
    )
}

/**
 * The lint suppression covers the addJavascriptInterface call made in the WebView factory below.
 */
@SuppressLint("JavascriptInterface")
@Composable
fun PreferredCategoryScreen(
    padding: PaddingValues,
    urlString: String,
    onBackPressed: () -> Unit,
) {
    val tagName = "PreferredCategoryScreen"
    val context = LocalContext.current
    // Remembered so recompositions reuse one WebView, keeping its page and history; every consumer
    // below receives this same instance.
    val webView = remember { WebView(context) }
    val webViewManager = HTWebViewManager.getInstance(context)

    var alertVisible by remember { mutableStateOf(false) }
    val alertMessage = remember { mutableStateOf<String?>(null) }

    var confirmVisible by remember { mutableStateOf(false) }
    val confirmMessage = remember { mutableStateOf<String?>(null) }
    // Alert and confirm share this holder, so only the most recently requested JsResult is kept.
    val jsResultHolder = remember { mutableStateOf<JsResult?>(null) }

    // ---- Dialog 처리 ----
    if (confirmVisible) {
        confirmMessage.value?.let { message ->
            val onConfirm = remember {
                {
                    // confirm() makes the page's confirm() call return true, and cancel() below
                    // makes it return false; clearing the message and flag then removes the dialog
                    // on the next recomposition.
                    jsResultHolder.value?.confirm()
                    confirmMessage.value = null
                    confirmVisible = false
                }
            }
            val onDismiss = remember {
                {
                    jsResultHolder.value?.cancel()
                    confirmMessage.value = null
                    confirmVisible = false
                }
            }
            val onContentProvider: @Composable () -> Unit = {
                HTBasicText(
                    text = message,
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }
            HTBasicDialog(
                visible = true,
                isHorizontalButtons = true,
                onClickConfirm = onConfirm,
                onDismissRequest = onDismiss,
                onContentProvider = onContentProvider
            )
        }
    } else if (alertVisible) {
        alertMessage.value?.let { message ->
            val onConfirm = remember<() -> Unit> {
                {
                    alertMessage.value = null
                    alertVisible = false
                    // An alert has a single outcome, so the OK button resolves the stored result
                    // with confirm() after hiding the dialog.
                    jsResultHolder.value?.confirm()
                }
            }
            val onContentProvider: @Composable () -> Unit = {
                HTBasicText(
                    text = message,
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }
            HTBasicDialog(
                isHorizontalButtons = true,
                onClickConfirm = onConfirm,
                onContentProvider = onContentProvider
            )
        }
    }

    // ---- WebView 설정 ----
    val javaScriptBridge = remember { HTJavaScriptBridge(tagName) }

    val shouldOverrideUrl = remember(urlString) { { _: WebView, request: WebResourceRequest? ->
        Log.d(tagName, "URL 요청: ${request?.url}")
        // Only URLs with the same scheme, host and port as urlString load in this WebView,
        // since pages here can reach the native "Bridge"; other URLs are not loaded.
        val target = request?.url
        val origin = Uri.parse(urlString)
        target != null && !(target.scheme == origin.scheme && target.host == origin.host && target.port == origin.port)
    }}

    val onPageFinished = remember { { _: WebView, _: String? ->
        Log.d(tagName, "웹 페이지 로딩 완료")
        // An explicit Unit makes the lambda return Unit instead of the Int returned by Log.d.
        Unit
    }}
    val webViewClient = HTWebViewClient(
        tag = tagName,
        shouldOverrideUrlLoading = shouldOverrideUrl,
        onPageFinished = onPageFinished
    )

    // Sets the message and result before the visibility flag, so the dialog sees a non-null
    // message when it recomposes.
    val onAlert = remember { { _: WebView, _: String, message: String, result: JsResult ->
        alertMessage.value = message
        jsResultHolder.value = result
        alertVisible = true
        true
    }}

    val onConfirm = remember { {
            _: WebView, _: String, message: String, result: JsResult ->
        confirmMessage.value = message
        jsResultHolder.value = result
        confirmVisible = true
        true
    }}

    val webChromeClient = HTWebChromeClient(tagName, onAlert, onConfirm)

    // This flag lives here, and DebouncedBackHandler both reads it and receives onBackProvider to
    // change it.
    var enabledValue by remember { mutableStateOf(false) }

    val onBackProvider = { value: Boolean -> enabledValue = value }

    DebouncedBackHandler(enabledValue, onBackProvider, webView = webView, onBackPressed = onBackPressed)

    // 웹 페이지 내 이전 기록이 있으면 뒤로 이동하고, 없으면 화면을 닫습니다.
    fun handleWebViewBackPress(webView: WebView, onBackPressed: () -> Unit) {
        // Steps back through the page history first and leaves the screen only when no earlier
        // page exists. For example, after one in-page navigation, the first press goes back and
        // the second calls onBackPressed.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            onBackPressed()
        }
    }

    Scaffold(
        topBar = {
            val onBackTopAppBar = remember(webView, onBackPressed) {
                { handleWebViewBackPress(webView, onBackPressed) }
            }
            HTTopAppBar(
                isBackEnabled = true,
                onClickBack = onBackTopAppBar
            )
        },
    ) { innerPadding ->
        Box(
            Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(innerPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // AndroidView calls the factory only when it first creates the view, so the settings,
            // clients, bridge and first load are applied once to the remembered WebView. The ctx
            // argument is ignored in favour of that WebView.
            val webViewFactory = remember(webView, webViewClient, webChromeClient, javaScriptBridge, webViewManager, urlString) {
                { ctx: Context ->
                    // WebView 기본 설정 초기화
                    webView.apply {
                        initWithDefaultSettings(tag = tagName)
                        this.webViewClient = webViewClient
                        this.webChromeClient = webChromeClient
                        // WebView exposes an added interface only on pages loaded afterwards, so
                        // it is attached before loadUrl below.
                        addJavascriptInterface(javaScriptBridge, "Bridge")
                    }
                    // 중앙화된 WebView 관리자에 WebView 등록
                    webViewManager.registerWebView(webView)
                    // URL 로드 시작
                    webView.loadUrl(urlString)

                    // The same remembered instance is returned, so the view shown on screen is the
                    // one the back handlers operate on.
                    webView
                }
            }
            AndroidView(
                factory = webViewFactory,
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}
