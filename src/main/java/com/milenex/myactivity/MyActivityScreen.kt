/*
 * Shows the "my activity" page in a WebView inside a Scaffold with a top app bar. MyActivityRoute
 * only forwards its arguments to MyActivityScreen. The screen remembers one WebView and sets it up
 * once in the AndroidView factory. Its client keeps links under the info URL prefix inside the
 * WebView and hands every other link to moveToCommunityDetail. Both the system back handler and
 * the top bar's up button step back through WebView history before calling onBackPressed.
 */
package com.milenex.myactivity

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.CommunityType
import com.milenex.designsystem.R
import com.milenex.designsystem.component.DebouncedBackHandler
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.webview.HTJavaScriptBridge
import com.milenex.webview.HTWebChromeClient
import com.milenex.webview.HTWebViewClient
import com.milenex.webview.HTWebViewManager
import com.milenex.webview.initWithDefaultSettings

@Composable
fun MyActivityRoute(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    urlString: String,
    moveToCommunityDetail: (type: CommunityType, url: String) -> Unit,
    onBackPressed: () -> Unit
) {
    MyActivityScreen(
        bottomBarVM = bottomBarVM,
        padding = padding,
        urlString = urlString,
        moveToCommunityDetail = moveToCommunityDetail,
        onBackPressed = onBackPressed
    )
}

@SuppressLint("JavascriptInterface")
@Composable
fun MyActivityScreen(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    urlString: String,
    moveToCommunityDetail: (type: CommunityType, url: String) -> Unit,
    onBackPressed: () -> Unit,
) {
    val context = LocalContext.current
    // The WebView is remembered so recompositions reuse the same instance, which keeps its page
    // and history.
    val webView = remember { WebView(context) }
    val scope = rememberCoroutineScope()
    val webViewManager = HTWebViewManager.getInstance(context)
    val tag = "MyActivityScreen"

    /**
     * 뒤 로 가 기
     */
    fun handleWebViewBackPress(
        view: WebView,
        onBack: () -> Unit
    ) {
        when {
            // When there is page history, this goes back one page and onBack is not called; onBack
            // runs only when there is nothing to go back to.
            view.canGoBack() -> view.goBack()
            else -> onBack()
        }
    }

    // 자바스크립트 인터페이스
    val javaScriptInterface = remember { HTJavaScriptBridge(tag) }

    // This client is built again on every recomposition, but only the instance that exists when
    // the factory runs is attached to the WebView.
    val webViewClient = HTWebViewClient(
        screenTag = tag,
        onOverrideUrlLoading = { _, request ->
            val url = request?.url.toString()
            Log.d(tag, "URL 요청: $url")

            when {
                // A URL outside the info prefix is not loaded here. Returning true cancels the
                // WebView's own navigation, and the URL goes to moveToCommunityDetail with the
                // type parsed from its path, or TRADE when parsing yields null. URLs under the
                // prefix return false, so the WebView loads them itself.
                !url.startsWith("https://www.app-host.example:8050/info") -> {
                    val type = CommunityType.fromUrlPath(url)
                    moveToCommunityDetail(type ?: CommunityType.TRADE, url)
                    return@HTWebViewClient true
                }
                else -> return@HTWebViewClient false
            }
        },
        onPageFinished = { _, _ ->  Log.d(tag, "웹 페이지 로딩 완료") }
    )

    val webChromeClient = HTWebChromeClient(tag)
    // The flag is read and written only through DebouncedBackHandler's value and setter arguments.
    val backPressedState = remember { mutableStateOf(false) }

    // 뒤로 가기
    DebouncedBackHandler(
        backPressedState.value,
        { backPressedState.value = it },
        webView = webView,
        onBack = onBackPressed
    )

    Scaffold(
        topBar = {
            HTTopAppBar(
                titleRes = R.string.my_page_text_activity,
                isVisibleBack = true,
                upClick = { handleWebViewBackPress(webView, onBackPressed) }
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
            // Setup runs in order: settings, clients, the bridge exposed to page scripts as
            // "Bridge", manager registration, and loadUrl last. Because the clients and bridge are
            // attached before the first load, they see that first page.
            AndroidView(
                factory = { context ->
                    webView.apply {
                        initWithDefaultSettings(this, tag)
                        this.webViewClient = webViewClient
                        this.webChromeClient = webChromeClient
                        addJavascriptInterface(javaScriptInterface, "Bridge")
                        webViewManager.registerWebView(this)
                        loadUrl(urlString)
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}
