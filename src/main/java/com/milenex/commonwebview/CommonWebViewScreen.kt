/*
 * Shows a web page inside a Compose screen and turns what the page asks for into the app's
 * navigation callbacks and native dialogs. One WebView is remembered for the composition, and the
 * AndroidView factory wires it once: default settings, a page client, a chrome client and a
 * JavaScript bridge, then it loads the start URL. The clients only write shared Compose state: JS
 * alert and confirm calls store their message and JsResult and raise a flag, and the dialog block
 * renders the first raised flag in the order confirm, alert, login-required. When a page finishes,
 * the title resource is updated and a scroll listener is injected. Back presses step back through
 * the WebView history or leave the screen.
 */
package com.milenex.commonwebview

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Browser
import android.util.Log
import android.webkit.JsResult
import android.webkit.WebView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.milenex.data.LoginType
import com.milenex.designsystem.R
import com.milenex.designsystem.component.DebouncedBackHandler
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.webview.HTJavaScriptBridge
import com.milenex.webview.HTWebChromeClient
import com.milenex.webview.HTWebViewClient
import com.milenex.webview.HTWebViewManager
import com.milenex.webview.initWithDefaultSettings
import kotlinx.coroutines.launch

@SuppressLint("JavascriptInterface")
@Composable
fun CommonWebViewScreen(
    padding: PaddingValues,
    urlString: String,
    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (loginType: LoginType, userString: String?) -> Unit,
    moveToPersonalChat: (url: String) -> Unit,
    moveToChatList: () -> Unit,
    onBackPressed: () -> Unit
) {
    val context = LocalContext.current
    // Serves as the log tag, the bridge's name and the key for the manager's cache; including the
    // URL gives different start pages different names.
    val screenName = "CommonWebViewScreen/${urlString}"
    // Remembered so the same WebView, with its history and loaded page, survives recomposition;
    // the AndroidView factory below configures this instance rather than creating one.
    val webview = remember { WebView(context) }
    // Scope is tied to this composition, so launched work is cancelled when the screen leaves
    // composition.
    val coroutineScope = rememberCoroutineScope()
    val webViewManager = HTWebViewManager.getInstance(context)

    // AlertDialog 표시 여부 상태
    val showAlertDialog = remember { mutableStateOf(false) }
    val alertMessage = remember { mutableStateOf<String?>(null) }
    val showConfirmDialog = remember { mutableStateOf(false) }
    val confirmMessage = remember { mutableStateOf<String?>(null) }
    // One slot is shared by alert and confirm. The page's script stays blocked until confirm() or
    // cancel() is called on the stored result, so every dialog path must answer it.
    val jsResult = remember { mutableStateOf<JsResult?>(null) }
    val showLoginRequiredDialog = remember { mutableStateOf(false) }
    // Starts with the empty title resource and changes only after the first page finishes loading.
    val topTitle = remember { mutableIntStateOf(R.string.whole_text_bottom_menu_empty) }

    // 현재 URL에 맞는 상단 타이틀 설정
    fun updateTitle(urlString: String) {
        // The first matching branch wins: ".../event/list" gives the event title, and a URL
        // containing neither path gives the empty title.
        topTitle.intValue = when {
            urlString.contains("/event") -> R.string.whole_title_event
            urlString.contains("/magazine/plusContentsTotal") -> R.string.promotion_title
            else -> R.string.whole_text_bottom_menu_empty
        }
    }

    // Confirm 다이얼로그 표시
    if (showConfirmDialog.value) {
        // The flag alone shows nothing; a null message skips the dialog even while the flag is
        // set.
        confirmMessage.value?.let { message ->
            HTBasicDialog(
                true,
                isTylerDeviceDialog = true,
                onConfirmRequest = {
                    jsResult.value?.confirm()
                    confirmMessage.value = null
                    showConfirmDialog.value = false // 다이얼로그 닫기
                },
                onCancelRequest = {
                    jsResult.value?.cancel()
                    confirmMessage.value = null
                    showConfirmDialog.value = false // 다이얼로그 닫기
                },
                message = {
                    Text(
                        text = message,
                        modifier = Modifier.fillMaxWidth(),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                    )
                }
            )
        }
    }else if (showAlertDialog.value) {
        // An alert has only a confirm action, so dismissing it always answers the stored result
        // with confirm().
        alertMessage.value?.let { message ->
            HTBasicDialog(
                isTylerDeviceDialog = true,
                onConfirmRequest = {
                    showAlertDialog.value = false // AlertDialog를 닫기 위해 상태 변경
                    alertMessage.value = null // 메시지 초기화
                    jsResult.value?.confirm() // JsResult에 확인 응답
                },
                message = {
                    Text(
                        text = message,
                        modifier = Modifier.fillMaxWidth(),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                    )
                }
            )
        }
    } else if (showLoginRequiredDialog.value) {
        // Raised by the page client when a chatting link is followed while the stored login flag
        // is false; the negative button clears the flag.
        HTBasicDialog(
            isDissmissByTouch = true,
            isIconExist = true,
            onClickPositiveButton = {
                moveToLogin()
            },
            onClickNegativeButton = {
                showLoginRequiredDialog.value = false
            }
        ) {
            Text(  text = stringResource(id = R.string.common_text_required_login) , modifier = Modifier
                .fillMaxWidth()
                .padding(top = 36.dp), fontSize = 14.sp, textAlign = TextAlign.Center )
        }
    }

    // Remembered so the object later passed to addJavascriptInterface stays the same; its lambdas
    // capture the callbacks and WebView from the first composition.
    val commonWebViewJavascriptBridge = remember {
        HTJavaScriptBridge(
            screenName = screenName,
            moveToLogin = {
                moveToLogin()
            },
            moveToSignUp = {
                moveToSignUp(LoginType.EMAIL, "")
            },
            moveToMyPage = {
                moveToMyPage()
            },
            moveToChatList = {
                moveToChatList()
            },
            userListChatAction = { userId, userTestId, nickName ->
                Log.d("TAG", "[CommonWebViewScreen] userListChatAction(${userId} / ${userTestId} / ${nickName})")

            },
            openWorldTap = {
                val url = it
                val customTabsIntent = CustomTabsIntent.Builder().build()
                val extras = Bundle()
                extras.putString("content-type", "text/html; charset=utf-8")
                customTabsIntent.intent.putExtra(Browser.EXTRA_HEADERS, extras)
                customTabsIntent.launchUrl(context, Uri.parse(url))
            },
            open = {
                if(it.startsWith("/")) {
                    // The join yields exactly one slash between the fixed base and the path:
                    // "/event" and "event" both become base + "/event".
                    webview.loadUrl("https://www.app.example:8050" + it)
                } else {
                    webview.loadUrl("https://www.app.example:8050/" + it)
                }

            }, closeWebView = {
                onBackPressed()
            }
        )
    }

    // Created on every composition, but the AndroidView factory runs once, so the WebView keeps
    // the instance from the first composition.
    val commonWebViewWebViewClient = HTWebViewClient(
        screenName,
        shouldOverrideUrlLoading = { view, request ->
            val url = request?.url.toString()
            Log.d(screenName, "URL 요청: $url")
            if (url.contains("/messenger/chatting")) {
                // A missing preference defaults to false and is treated as logged out.
                if (HTSharedPreference.getSharedPreference(context, "login_flag", false)
                ) {
                    moveToPersonalChat(url)
                } else {
                    showLoginRequiredDialog.value = true
                }
                // Returns true in both branches, so the WebView never loads the chatting URL
                // itself.
                return@HTWebViewClient true
            }

            if (arrayOf("http", "https").contains(request?.url?.scheme)) {
                // Returning false lets the WebView load http and https pages in place.
                return@HTWebViewClient false
            }

            runCatching { Intent.parseUri(request?.url?.toString(), Intent.URI_INTENT_SCHEME) }.getOrNull()?.run {
                // A page may not pick an explicit component of this or another app.
                addCategory(Intent.CATEGORY_BROWSABLE)
                component = null
                // The selector is cleared too, because when a selector is set Android resolves the
                // selector in place of the outer intent.
                selector = null
                // Starts the intent only if some activity resolves it. A parse failure (null from
                // runCatching) or no match falls through to the ACTION_VIEW attempt.
                if (resolveActivity(context.packageManager) != null) {

                    context.startActivity(this)
                    return@HTWebViewClient true
                }
            }
            try {
                // Fallback for URLs that did not become a resolvable intent. If no app handles it,
                // startActivity throws, the catch returns false, and the WebView tries the URL
                // itself.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                context.startActivity(intent)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        },
        onWebPageFinished = { view, url ->
            Log.d(screenName, "웹 페이지 로딩 완료")
            url?.let { updateTitle(it) }
            coroutineScope.launch {
                // Runs after every finished load, so each new document gets its own listener.
                checkIfPageScrollFunction(screenName, view)
            }
        }
    )
    // Returning true from both callbacks tells the WebView the app shows the dialog and will
    // answer the JsResult itself.
    val commonWebViewWebChromeClient = HTWebChromeClient(
        screenName,
        onJsAlert = { view, url, message, result ->
            alertMessage.value = message
            jsResult.value = result // JsResult 저장
            showAlertDialog.value = true // AlertDialog 표시
            true
        },
        onJsConfirm = { view, url, message, result ->
            confirmMessage.value = message
            jsResult.value = result // JsResult 저장
            showConfirmDialog.value = true // ConfirmDialog 표시
            true
        }
    )

    // The enabled state is held here and changed only through the callback passed to the handler.
    var backHandlerEnabled = remember { mutableStateOf(false) }
    DebouncedBackHandler(isEnabled = backHandlerEnabled.value,  { backHandlerEnabled.value = it }, webView = webview) {
        // 뒤로가기 버튼 누를 때 수행할 이벤트 추가
        webViewManager.removeWebViewFromCache(screenName)
        // The system back path removes the cached entry by screenName. The top-bar path below
        // unregisters the WebView instance instead.
        onBackPressed()
    }

    // 웹뷰 내 이전 페이지가 있으면 이동하고, 없으면 화면 종료
    fun handleWebViewBackPress() {
        // While history exists, back only moves one page back and the screen stays open.
        if (webview.canGoBack()) {

            webview.goBack()
        } else {
            webViewManager.unregisterWebView(webview)
            onBackPressed()
        }
    }

    Scaffold(
        topBar = {

            HTTopAppBar(
                centerTitleResId = topTitle.intValue,
                showBackButton = true,
                backButtonClicked = {
                    handleWebViewBackPress()
                }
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
            AndroidView(
                factory = {
                    webview.apply {
                        // apply already makes webview the receiver, so the assignments below set
                        // this WebView's clients after its defaults are applied.
                        webview.initWithDefaultSettings(screenName = screenName)
                        webViewClient = commonWebViewWebViewClient
                        webChromeClient = commonWebViewWebChromeClient
                        // Page script reaches the bridge as window.Bridge. An injected object
                        // becomes visible only after the next page load, which is why it is added
                        // before loadUrl.
                        addJavascriptInterface(commonWebViewJavascriptBridge, "Bridge")
                        webViewManager.registerWebView(webview)
                        // URL 로드
                        loadUrl(urlString)
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
        }

    }
}

/**
 * Forwards every argument unchanged to CommonWebViewScreen.
 */
@Composable
fun CommonWebViewRoute(
    padding: PaddingValues,
    urlString: String,
    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (loginType: LoginType, userString: String?) -> Unit,
    moveToPersonalChat: (url: String) -> Unit,
    moveToChatList: () -> Unit,
    onBackPressed: () -> Unit
) {

    CommonWebViewScreen(
        padding = padding,
        urlString = urlString,
        moveToMyPage = moveToMyPage,
        moveToLogin = moveToLogin,
        moveToSignUp = moveToSignUp,
        moveToPersonalChat = moveToPersonalChat,
        moveToChatList = moveToChatList,
        onBackPressed = onBackPressed,
    )
}

/**
 * Injects a script that does something only when the page defines a global pageScroll function.
 * The listener restarts a 100 ms timer on each scroll, so pageScroll runs only after scrolling
 * pauses. It then fires within 50 px of the bottom: innerHeight 800 + scrollY 1160 + 50 = 2010 ≥
 * offsetHeight 2000 calls it.
 */
fun checkIfPageScrollFunction(screenName: String, webView: WebView?) {
    webView?.evaluateJavascript(
        """
        (function() {
            if (typeof pageScroll === 'function') {
                let debounceTimer = null;
                let isProcessingScrollEvent = false;

                window.addEventListener('scroll', function() {
                    if (isProcessingScrollEvent) return;

                    // Debouncing 처리: 이전 타이머가 있으면 취소
                    clearTimeout(debounceTimer);
                    debounceTimer = setTimeout(function() {
                        isProcessingScrollEvent = true;

                        // 스크롤이 하단에 도달했는지 확인 (하단에서 50px 이내)
                        if ((window.innerHeight + window.scrollY + 50) >= document.body.offsetHeight) {
                            pageScroll();
                        }

                        isProcessingScrollEvent = false;
                    }, 100); // 0.1초 딜레이로 debounce
                });

                return true; // pageScroll 함수가 존재함
            } else {
                return false; // pageScroll 함수가 존재하지 않음
            }
        })();
        """.trimIndent()
    ) { result ->
        if (result == "true") {
            // evaluateJavascript delivers the return value JSON-encoded, so the boolean true
            // arrives as the string "true".
            Log.d(screenName, "pageScroll 함수가 존재하고 스크롤 이벤트가 설정되었습니다.")
        } else {
            // Reached for false and for any other result, such as a script error.
            Log.d(screenName, "pageScroll 함수가 존재하지 않습니다.")
        }
    }
}
