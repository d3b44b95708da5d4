/*
 * Shows a ranking web page inside a Compose screen and swaps the top bar title as the page
 * navigates. RankingListRoute only applies the padding and forwards every argument to
 * RankingListScreen. That screen fetches a WebView from HTWebViewManager by back-stack entry id
 * and attaches a client, a chrome client and a JavaScript bridge to it. The chrome client turns
 * page alert and confirm calls into Compose dialog state. Back presses first walk the WebView
 * history, then unregister the view and leave the screen.
 */
package com.milenex.rankinglist

import android.annotation.SuppressLint
import android.content.Context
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.milenex.data.LoginType
import com.milenex.data.RankingType
import com.milenex.designsystem.R
import com.milenex.designsystem.component.DebouncedBackHandler
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.webview.HTJavaScriptBridge
import com.milenex.webview.HTWebChromeClient
import com.milenex.webview.HTWebViewClient
import com.milenex.webview.HTWebViewManager
import com.milenex.webview.initWithDefaultSettings

@Composable
fun RankingListRoute(
    backStackEntryId: String,
    padding: PaddingValues,
    type: RankingType?,
    urlString: String,

    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    moveToPersonalChat: (String) -> Unit,
    moveToCommonWebView: (String) -> Unit,

    onBackPressed: () -> Unit,
) {
    // The outer padding becomes the screen's modifier, and only the content Box uses it, so the
    // Scaffold's top bar is not inset by it.
    RankingListScreen(
        backStackEntryId = backStackEntryId,
        modifier = Modifier.padding(padding),
        type = type,
        urlString = urlString,
        moveToMyPage = moveToMyPage,
        moveToLogin = moveToLogin,
        moveToSignUp = moveToSignUp,
        moveToPersonalChat = moveToPersonalChat,
        moveToCommonWebView = moveToCommonWebView,
        onBackPressed = onBackPressed,
    )
}

@SuppressLint("JavascriptInterface")
@Composable
internal fun RankingListScreen(
    backStackEntryId: String,
    modifier: Modifier = Modifier,
    type: RankingType?,
    urlString: String,

    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    moveToPersonalChat: (String) -> Unit,
    moveToCommonWebView: (String) -> Unit,

    onBackPressed: () -> Unit,
) {
    val activityContext: Context = LocalContext.current
    // The manager is looked up from the activity context each recomposition, while the WebView it
    // hands out is remembered further down.
    val webViewManager = HTWebViewManager.getInstance(activityContext)

    /** 기본 Alert 다이얼로그를 띄우기 위한 처리 */
    var showAlert by remember { mutableStateOf(false) }
    var alertMessage by remember { mutableStateOf<String?>(null) }

    /** 기본 Confirm 다이얼로그를 띄우기 위한 처리 */
    var showConfirm by remember { mutableStateOf(false) }
    var confirmMessage by remember { mutableStateOf<String?>(null) }
    // A single JsResult is shared by the alert and confirm paths, so a new page dialog replaces
    // the pending one before it is answered.
    var jsResult by remember { mutableStateOf<JsResult?>(null) } // JsResult 직접 관리

    // This holds a string resource id rather than text. The top bar reads intValue, so a write
    // from updateTitle recomposes the title. It starts at the empty-menu string and changes only
    // when a navigation passes through shouldOverrideUrl.
    val topTitle = remember { mutableIntStateOf(R.string.whole_text_bottom_menu_empty)}

    /** TODO: JS Brige 구현 필요 */
    val ht_javaScriptInterface = HTJavaScriptBridge(
        TAG = "RankingListScreen",
        moveToLogin = { idString ->
            moveToLogin()
        },
        moveToLoginWithEmail = {
            moveToSignUp.invoke(LoginType.EMAIL, "")
        },
        moveToMyPage = {
            moveToMyPage()
        },
        moveToPersonalChat = { myUserId, otherUserId, nickName ->
            Log.d("TAG", "[RankingListScreen] 개인채팅 : ${myUserId} / ${otherUserId} / ${nickName}")
        },
        moveToFullScreenImage = {}
    )

    /** TODO: WebViewClient 구현 필요 */
    val ht_webViewClient = HTWebViewClient(
        TAG = "RankingListScreen",
        shouldOverrideUrl = { view, request: WebResourceRequest? ->
            val url = request?.url.toString()
            Log.d("RankingListScreen", "URL 요청: $url")
            updateTitle(topTitle, url)
            return@HTWebViewClient false // WebView에서 직접 처리 (true는 외부 처리)
        },
        onPageFinished = { view, url ->
            Log.d("RankingListScreen", "웹 페이지 로딩 완료")
        }
    )

    /** TODO: WebChromeClient 구현 필요 */
    val ht_webChromeClient = HTWebChromeClient(
        TAG = "RankingListScreen",
        onAlertListener = { view: WebView, url: String, message: String, result: JsResult ->
            alertMessage = message
            jsResult = result
            showAlert = true

            true
        },
        onConfirmListener = { view: WebView, url: String, message: String, result: JsResult ->
            confirmMessage = message
            jsResult = result
            showConfirm = true

            true
        }
    )

    // Confirm is checked before alert, so if both flags are set, only the confirm dialog shows
    // until it is closed.
    when {
        showConfirm -> {
            // Both the flag and a non-null message are needed. Clearing the message together with
            // the flag keeps a dialog from reappearing on the next recomposition.
            confirmMessage?.let { message ->
                HTBasicDialog(
                    isCancelable = true, // 확인/취소 버튼 모두 활성화
                    isVertical = true,
                    onClickCheck = {
                        jsResult?.confirm() // JavaScript의 confirm 확인 결과 전달
                        confirmMessage = null
                        showConfirm = false
                    },
                    onClickCancel = {
                        jsResult?.cancel() // JavaScript의 confirm 취소 결과 전달
                        confirmMessage = null
                        showConfirm = false
                    },
                ) {
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = message,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        showAlert -> {
            alertMessage?.let { message ->
                HTBasicDialog(
                    isVertical = true,
                    onClickCheck = {
                        alertMessage = null
                        showAlert = false

                        jsResult?.confirm() // JavaScript의 alert 처리 완료
                    },
                ) {
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = message,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }

    // The WebView is remembered so that recompositions reuse one instance. The manager is keyed by
    // backStackEntryId, so returning to the same entry can reuse the view rather than creating a
    // new one.
    val ht_webView = remember {
        webViewManager.getOrCreateWebView(
            backStackEntryId = backStackEntryId,
            tag = "RankingListScreen",
            url = urlString
        )
    }

    var isBackEnabled by remember { mutableStateOf(false) }
    // The handler receives the same WebView and the enabled flag's setter, so it works from the
    // view the screen shows.
    DebouncedBackHandler(isBackEnabled, {isBackEnabled = it}, webView = ht_webView, onBackPressed = onBackPressed )

    /**
     * Top
     */
    val ht_topAppBar: @Composable () -> Unit = {
        HTTopAppBar(
            title = topTitle.intValue,
            isRankEnable = true,
            onClickBack = {
                handleWebViewBackPress(ht_webView, webViewManager, onBackPressed)
            }
        )
    }

    /**
     * Contents
     */
    Scaffold(
        topBar = ht_topAppBar
    ) { innerPadding ->
        Box(modifier = modifier.fillMaxSize()) {
            // The factory runs when the AndroidView is first created. It configures the remembered
            // WebView and starts loading it there rather than on each recomposition.
            AndroidView(
                factory = {
                    ht_webView.apply {
                        initWithDefaultSettings("RankingListScreen")

                        webViewClient = ht_webViewClient
                        webChromeClient = ht_webChromeClient
                        // The bridge is added before loadUrl, because an injected interface
                        // becomes visible to page scripts as window.Bridge only from the next page
                        // load.
                        addJavascriptInterface(ht_javaScriptInterface, "Bridge")

                        loadUrl(urlString)
                    }
                },
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
            )
        }
    }
}


/**
 * The first matching key wins, so order matters for a URL holding several keys. For example,
 * "…/totalUserRanking?page=2" fails the genuineBrandRanking test, matches totalUserRanking and
 * gets that title. A null request gives the text "null" after toString, which falls to the empty
 * title.
 */
private fun updateTitle(topTitle: MutableIntState, url: String?) {
    when {
        url?.contains("genuineBrandRanking") == true -> {
            topTitle.intValue = R.string.whole_text_bottom_menu_rank_genuine_brand
        }

        url?.contains("totalUserRanking") == true -> {
            topTitle.intValue = R.string.whole_text_bottom_menu_rank_total_user
        }

        url?.contains("activeCountryRanking") == true -> {
            topTitle.intValue = R.string.whole_text_bottom_menu_rank_national
        }

        url?.contains("latestBrandRanking") == true -> {
            topTitle.intValue = R.string.whole_text_bottom_menu_rank_latest_brand
        }

        else -> {
            topTitle.intValue = R.string.whole_text_bottom_menu_empty
        }
    }
}

/**
 * This serves the top bar's back button. It steps back through the page history first and leaves
 * the screen only when there is no history left.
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
            // The view is unregistered before navigation pops the entry, so the manager no longer
            // hands this instance out for that back-stack entry.
            webViewManager.unregisterWebView(webView)
            onBackPressed()
        }
    }
}
