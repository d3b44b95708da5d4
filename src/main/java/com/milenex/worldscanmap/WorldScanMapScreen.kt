/*
 * Shows a web page in a full-screen WebView under a top app bar with a back button, loading
 * urlString with param appended. The route composable passes its arguments on to the screen. The
 * screen keeps one remembered WebView and sets up its page client, chrome client and "Bridge"
 * JavaScript interface in the AndroidView factory. It then registers the view with the shared
 * manager and loads the URL. The app bar button steps back through WebView history before calling
 * onBackPressed, and each finished page load runs a script that hides the side_tab element.
 */
package com.milenex.worldscanmap

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.foundation.background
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
import androidx.compose.ui.graphics.Color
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

@Composable
fun WorldScanMapRoute(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    urlString: String,
    param: String,
    onBackPressed: () -> Unit,
){
    WorldScanMapScreen(
        padding = padding,
        urlString = urlString,
        param = param,
        onBackPressed = onBackPressed,
    )
}



@SuppressLint("JavascriptInterface")
@Composable
fun WorldScanMapScreen(
    padding: PaddingValues,
    urlString: String,
    param : String,
    onBackPressed: () -> Unit,
){
    val context = LocalContext.current
    // WebView 인스턴스 생성
    val view = remember { WebView(context) }
    // WebView 매니저
    val webViewManager: HTWebViewManager = HTWebViewManager.getInstance(context = context)
    val TAG = "WorldScanMapScreen"
    // Only the bridge is remembered; the chrome and page clients are rebuilt on each
    // recomposition, but only the instances captured when the factory first runs get attached to
    // the view.
    val basicClient = remember{ HTJavaScriptBridge(TAG) }
    // 크롬 클라이언트
    val webViewChrome = HTWebChromeClient(TAG)

    // onPageFinished
    val basicWebViewClient = HTWebViewClient(
        TAG,
        onRequest  = { _, request -> Log.d(TAG, "URL 요청: ${request?.url}"); false },
        onFinished = { _, _ ->
            Log.d(TAG, "웹 페이지 로딩 완료")
            // side_tab 요소를 찾아 숨깁니다.
            view.evaluateJavascript("document.getElementById('side_tab').style.display = 'none';") { }
        }
    )

    // Holds the exit flag that DebouncedBackHandler reads and updates through onExitChanged, and
    // it survives recomposition.
    var exit by remember { mutableStateOf(false) }
    DebouncedBackHandler(
        exit = exit,
        onExitChanged = { exit = it },
        onBackPressed = onBackPressed,
        webView = view
    )

    // 버튼으로도 동일 로직 사용
    val requestBack = remember(view, onBackPressed) {
        {
            // Steps back within the page history when there is any; otherwise leaves the screen.
            // Keying remember on view and onBackPressed rebuilds the lambda when the callback
            // changes.
            if (view.canGoBack()) view.goBack()
            else onBackPressed()
        }
    }


    Scaffold(
        topBar = {
            HTTopAppBar(
                showBackButton = true,
                navClick = requestBack
            )
        }
    ){
            innerPadding ->
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
            .background(Color.White)
        ) {

            AndroidView(
                factory = { context ->
                    // 2) 초기 세팅
                    initWithDefaultSettings(view, TAG)
                    view.webViewClient  = basicWebViewClient
                    view.webChromeClient = webViewChrome
                    view.addJavascriptInterface(basicClient, "Bridge")
                    // 3) 매니저에 등록
                    webViewManager.registerWebView(view)
                    view.loadUrl(urlString+param)
                    view
                },
                modifier = Modifier.fillMaxSize()
            )

        }
    }



}
