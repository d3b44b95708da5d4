/*
 * Shows a promotion web page inside a Compose screen and turns the page's signals into dialogs and
 * navigation. The route calls the bottom bar view model's token save once, then appends the view
 * model's URL parameter before passing the address to the screen. The screen keeps one remembered
 * WebView. It either loads the URL with the logged-in user's number substituted in or asks the
 * user to log in. JavaScript alerts, confirms and bridge callbacks only write Compose state, and
 * the dialogs below read that state. System back and the top bar icon both open a back dialog
 * whose content depends on whether the page reported completion.
 */
package com.milenex.promotionwebview

import android.annotation.SuppressLint
import android.util.Log
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.LoginType
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.webview.HTJavaScriptBridge
import com.milenex.webview.HTWebChromeClient
import com.milenex.webview.HTWebViewClient
import com.milenex.webview.HTWebViewManager
import com.milenex.webview.initWithDefaultSettings
import kotlinx.coroutines.launch

@Composable
fun PromotionWebViewRoute(
    model: PromotionWebViewViewModel = hiltViewModel(),
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    urlString: String,
    moveToHome: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    onBackPressed: () -> Unit
) {
    // 목적/종류 : 프로모션 WEBVIEW SCREEN/ ROUTE

    LaunchedEffect(Unit) {
        // The key is Unit, so this runs once each time the route enters composition, not on every
        // recomposition.
        bottomBarVM.saveFcmToken(true)
    }

    // Nothing is inserted between the two strings, so any separator has to come from the value
    // getUrlParam returns.
    PromotionWebViewScreen(
        modifier = Modifier.padding(padding),
        urlString = urlString + model.getUrlParam(urlString), //url 수정
        moveToLogin = moveToLogin,
        moveToHome = moveToHome,
        moveToSignUp = moveToSignUp,
        onBackPressed = onBackPressed
    )
}

@SuppressLint("JavascriptInterface")
@Composable
fun PromotionWebViewScreen(
    modifier: Modifier = Modifier,
    urlString: String,
    moveToLogin: () -> Unit,
    moveToHome: () -> Unit,
    moveToSignUp: (type: LoginType, id: String) -> Unit,
    onBackPressed: () -> Unit
) {
    val context = LocalContext.current
    // Remembered so the same instance survives recomposition. The LaunchedEffect below loads into
    // it, and the AndroidView factory attaches it to the layout, so the load may start before the
    // view is on screen.
    val view = remember { WebView(context) }
    val coroutineScope = rememberCoroutineScope()
    val webViewManager = HTWebViewManager.getInstance(context)

    var showDialog: Boolean by remember { mutableStateOf(false) }
    var alertMessage: String? by remember { mutableStateOf(null) }
    var confirmDialog: Boolean by remember { mutableStateOf(false) }
    var confirmMessage: String? by remember { mutableStateOf(null) }
    // Alerts and confirms share this one slot, so a newer JavaScript dialog overwrites the pending
    // result of an older one.
    var jsResult: JsResult? by remember { mutableStateOf(null) }

    var showLoginDialog by remember { mutableStateOf(false) }

    var showBackDialog by remember { mutableStateOf(false) }
    var showPartDialog by remember { mutableStateOf(false) }
    var showFinishedDialog by remember { mutableStateOf(false) }
    // Only the bridge's closePromotion callback changes this. It decides both the text and the OK
    // button of the back dialog.
    var isComplete by remember { mutableStateOf(false) }

    //로그인 했는지 한번 확인
    LaunchedEffect(true) {
        if (UserInfo.appUserInfo != null) {
            // Only the literal text "userNo=0" is replaced. For example, "...?userNo=0&t=1" with
            // userMasterNo 42 becomes "...?userNo=42&t=1". A URL without that text loads
            // unchanged.
            val newUrl = urlString.replace("userNo=0", "userNo=${UserInfo.userMasterNo}")
            view.loadUrl(newUrl)
        } else {
            // Nothing is loaded in this branch, so the WebView stays empty behind the login
            // dialog.
            showLoginDialog = true
        }
    }

    if (showLoginDialog) {
        // OK navigates to login without clearing the flag. Cancel clears it and leaves the screen.
        HTBasicDialog(okButton = true, cancelButton = true, onOkClick = {
            moveToLogin()
        }, onCancelClick = {
            showLoginDialog = false
            onBackPressed()
        })
    }

    if (showBackDialog) {
        // Once the page reports completion, the OK button is hidden, so the only choice is cancel,
        // which calls onBackPressed. Before completion, OK goes home.
        HTBasicDialog(okButton = !isComplete, cancelButton = true, onOkClick = {
            showBackDialog = false
            moveToHome()
        }, onCancelClick = {
            showBackDialog = false
            onBackPressed()
        }) {
            Text(
                text = if (isComplete) stringResource(id = R.string.promotion_text_finished) else stringResource(
                    id = R.string.promotion_text_back
                ),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
        }

    }

    // Both callbacks leave the screen, and no body text is passed, so this dialog only offers a
    // cancel that exits.
    if (showPartDialog) {
        HTBasicDialog(okButton = false, cancelButton = true, onOkClick = {
            onBackPressed()
        }, onCancelClick = {
            onBackPressed()
        })
    }

    if (showFinishedDialog) {
        HTBasicDialog(okButton = false, cancelButton = true, onOkClick = {
            onBackPressed()
        }, onCancelClick = {
            onBackPressed()
        })
    }


    // ✅ JavaScript Bridge
    val webViewBridge = remember {
        // Built once, so the page always talks to the same object. Its callbacks only write
        // Compose state, which triggers recomposition of the dialogs.
        HTJavaScriptBridge(
            screenName = "PromotionWebViewScreen",
            closePromotion = {
                if (it == "true") {
                    // Only the exact strings "true" and "false" change the flag; any other value
                    // leaves it as it was.
                    isComplete = true
                } else if (it == "false") {
                    isComplete = false
                }
            },
            closeSuccessStampPromotion = {
                showFinishedDialog = true
            }
        )
    }

    // ✅ WebViewClient 설정
    val htWebViewClient = HTWebViewClient(
        screenName = "PromotionWebViewScreen",
        shouldOverrideUrlLoading = { _, request ->
            Log.d("PromotionWebViewScreen", "URL 요청: ${request?.url}")
            false // 기본 동작 유지
        },
        onPageFinished = { _, _ ->
            Log.d("PromotionWebViewScreen", "웹 페이지 로딩 완료")
            coroutineScope.launch {
                // Runs in the composition's scope, so it is cancelled when the screen leaves
                // composition.
                pageFinishedWork()
            }
        },
        onReceivedError = { view, _, _ ->
            // 에러 발생 시 빈 페이지로 설정
            view?.loadUrl("about:blank")
        },
        onReceivedHttpError = { view, _, _ ->
            // HTTP 에러 발생 시 빈 페이지로 설정
            view?.loadUrl("about:blank")
        }
    )

    // Returning true tells the WebView the app shows the dialog itself. The page's script then
    // waits until confirm or cancel is called on the stored JsResult.
    val htWebChromeClient = HTWebChromeClient("PromotionWebViewScreen",
        onJsAlert = { _, _, message, result ->
            showDialog = true
            alertMessage = message
            jsResult = result

            true
        },
        onJsConfirm = { _, _, message, result ->
            confirmDialog = true
            confirmMessage = message
            jsResult = result

            true
        }
    )


    // This runs once on the first composition, so session cookies and the cache are dropped
    // before the page loads.
    val cookieManager = CookieManager.getInstance()
    remember {
        cookieManager.setAcceptCookie(true)
        cookieManager.removeSessionCookie()

        view.clearCache(true)
    }

    // A confirm wins over an alert. If both flags are set, the alert shows only after the confirm
    // dialog closes. A flag whose message is null shows nothing.
    if (confirmDialog) {
        confirmMessage?.let {
            HTBasicDialog(okButton = true, cancelButton = true, onOkClick = {
                jsResult?.confirm()
                confirmMessage = null
                confirmDialog = false
            }, onCancelClick = {
                jsResult?.cancel()
                confirmMessage = null
                confirmDialog = false
            }) {
                Text(
                    text = it,
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }
        }

    } else if (showDialog) {
        alertMessage?.let {
            // Only an OK handler is given, and it clears the state before letting the page's
            // script continue.
            HTBasicDialog(cancelButton = true, onOkClick = {
                alertMessage = null
                showDialog = false
                jsResult?.confirm()
            }) {
                Text(
                    text = it,
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }

    // Always enabled, so system back never leaves the screen directly; every exit goes through the
    // back dialog.
    BackHandler(true) {
        showBackDialog = true
    }

    Scaffold(topBar = {
        HTTopAppBar(
            titleRes = R.string.promotion_title,
            showNavigationIcon = true,
            onNavigationClick = { showBackDialog = true })
    }) {
        Box(
            modifier = modifier
                .padding(it)
                .fillMaxSize(), contentAlignment = Alignment.TopStart
        ) {
            // When the final URL contains this marker, the WebView is never attached and the part
            // dialog is shown instead. The LaunchedEffect still loads into the detached view.
            if (urlString.contains("isAlreadyPart")) {
                showPartDialog = true
            } else {
                // The factory runs once when the view enters composition. It attaches the clients
                // and exposes the bridge to page script under the name "android", then registers
                // the view with the shared manager.
                AndroidView(factory = {
                    view.initWithDefaultSettings("PromotionWebViewScreen")

                    // ✅ 클라이언트 적용
                    view.webViewClient = htWebViewClient
                    view.webChromeClient = htWebChromeClient
                    view.addJavascriptInterface(webViewBridge, "android")
                    //WebView 인스턴스 등록
                    webViewManager.registerWebView(view)

                    view
                }, modifier = Modifier.fillMaxSize())
            }
        }
    }
}
