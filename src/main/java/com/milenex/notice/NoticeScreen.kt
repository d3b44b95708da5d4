/*
 * Shows a notice web page from the given URL in a single WebView under a top app bar, and sends
 * back presses through the page history first. NoticeRoute passes its padding, URL and back
 * callback on to NoticeScreen. NoticeScreen keeps one WebView across recompositions and sets it up
 * once in the AndroidView factory: settings, clients, bridge, manager registration, then the URL
 * load. The top bar's back arrow walks the WebView history and, when none is left, unregisters the
 * view before leaving the screen.
 */
package com.milenex.notice

import android.annotation.SuppressLint
import android.util.Log
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.designsystem.R
import com.milenex.designsystem.component.DebouncedBackHandler
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.webview.HTJavaScriptBridge
import com.milenex.webview.HTWebChromeClient
import com.milenex.webview.HTWebViewClient
import com.milenex.webview.HTWebViewManager
import com.milenex.webview.initWithDefaultSettings

@Composable
fun NoticeRoute(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    urlString: String,
    onBackPressed: () -> Unit,
) {
    NoticeScreen(
        padding = padding,
        urlString = urlString,
        onBackPressed = onBackPressed,
    )
}

// 단일 WebView 사용을 위한 NoticeScreen 구현
@SuppressLint("JavascriptInterface")
@Composable
fun NoticeScreen(
    padding: PaddingValues,
    urlString: String,
    onBackPressed: () -> Unit,
) {
    val context = LocalContext.current
    
    // WebView 인스턴스를 한 번만 생성
    val webView = remember { WebView(context) }
    // Looked up again on each recomposition rather than remembered.
    val webViewManager = HTWebViewManager.getInstance(context)
    
    // JavaScript Bridge 생성
    val javascriptBridge = remember {
        // Remembered so that the same bridge object is the one exposed to the page as "Bridge".
        HTJavaScriptBridge("NoticeScreen")
    }
    
    // WebViewClient 생성
    val webViewClient = HTWebViewClient(
        tag = "NoticeScreen",
        urlLoadingFunc = remember {
            { view, request ->
                val currentUrl = request?.url.toString()
                // If request is null, the logged URL is the text "null"; returning false lets the
                // WebView load the URL itself.
                Log.d("NoticeScreen", "URL 요청: $currentUrl")
                // 특별한 처리 없이 기본 동작 사용
                false
            }
        },
        pageFinishFunc = remember {
            { view, url ->
                Log.d("NoticeScreen", "웹 페이지 로딩 완료")
            }
        }
    )
    
    // WebChromeClient 생성
    val webChromeClient = HTWebChromeClient(tag = "NoticeScreen")
    
    // WebView 백 버튼 처리를 위한 도우미 함수
    fun handleWebViewBackPress(
        webView: WebView, 
        webViewManager: HTWebViewManager, 
        onBackPressed: () -> Unit
    ) {
        // For example, after the user opens two links from the notice list, two presses go back
        // through the pages and only a third one leaves.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            // Unregistering comes before the callback so the manager drops the view before the
            // screen is navigated away.
            webViewManager.unregisterWebView(webView)
            onBackPressed.invoke()
        }
    }
    
    // 백 버튼 핸들러 설정
    val (isBackSubmitClicked, setBackSubmitClicked) = remember { mutableStateOf(false) }
    // System back presses go through DebouncedBackHandler with the shared WebView, while the top
    // bar arrow uses handleWebViewBackPress.
    DebouncedBackHandler(isBackSubmitClicked, setBackSubmitClicked, webView = webView, onBackPressed = onBackPressed)
    
    Scaffold(
        topBar = {
            HTTopAppBar(
                titleRes = R.string.whole_text_bottom_menu_etc_notice,
                isNavigationIconVisible = true,
                onNavigationClick = {
                    handleWebViewBackPress(webView, webViewManager, onBackPressed)
                }
            )
        }
    ) { innerPadding ->
        val contentModifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .padding(innerPadding)
            
        // Content is inset by the caller's padding first and then by the scaffold's own inner
        // padding.
        Box(modifier = contentModifier) {
            AndroidView(
                factory = { ctx ->
                    webView.apply {
                        // The factory runs only when AndroidView creates its view, so a different
                        // urlString on a later recomposition does not reload the page.
                        initWithDefaultSettings(this, "NoticeScreen")
                        this.webViewClient = webViewClient
                        this.webChromeClient = webChromeClient
                        
                        // JavaScript Bridge 추가
                        this.addJavascriptInterface(javascriptBridge, "Bridge")
                        
                        // WebViewManager에 등록
                        webViewManager.registerWebView(this)
                        
                        // URL 로드
                        this.loadUrl(urlString)
                    }
                    webView
                },
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}
