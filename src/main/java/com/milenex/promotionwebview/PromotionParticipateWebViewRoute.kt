/*
 * Shows a promotion page in a WebView inside a Compose screen, with native dialogs for login,
 * leaving, duplicate participation and the page's JavaScript alert and confirm calls. The route
 * builds the final URL from the view model and passes it to the screen, which holds one remembered
 * WebView and wires clients and a JavaScript bridge into it. Dialog visibility lives in local
 * Compose state that the WebView callbacks and bridge write to. Cookies and cache are reset once
 * before the view first loads the URL.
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

/**
 * Entry point that resolves the view model through Hilt and hands the assembled URL and callbacks
 * to the screen, applying the outer padding as its modifier.
 */
@Composable
internal fun PromotionParticipateWebViewRoute(
    model:PromotionWebViewViewModel = hiltViewModel(),
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    urlString : String,
    isPart : Boolean,
    detail : String,
    moveToLogin:() -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    onBackPressed : () -> Unit

) {

    // Keyed on Unit, so this runs once when the route enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        bottomBarVM.saveFcmToken(true)
    }
    // The final URL is the given URL with whatever model.getUrlParam returns for it appended
    // directly, with no separator added here.
    PromotionParticipateWebViewScreen(
        modifier = Modifier.padding(padding),
        urlString = urlString + model.getUrlParam(urlString),
        isPart = isPart,
        detail = detail,
        moveToLogin = moveToLogin,
        moveToSignUp = moveToSignUp,
        onBackPressed = onBackPressed
    )
}

/**
 * The suppression covers the addJavascriptInterface call below, which exposes the bridge to page
 * scripts under the name Mobile.
 */
@SuppressLint("JavascriptInterface")
@Composable
internal fun PromotionParticipateWebViewScreen(
    modifier: Modifier = Modifier,
    urlString: String,
    isPart : Boolean,
    detail : String,
    moveToLogin:() -> Unit,
    moveToSignUp: (LoginType, String) -> Unit,
    onBackPressed : () -> Unit
) {
    // Alert and confirm each keep a message and a show flag; the message being null also hides the
    // dialog even while the flag is true.
    var webAlertMessage by remember { mutableStateOf<String?>(null) }
    var showWebAlert by remember { mutableStateOf<Boolean>(false) }
    var webConfirmMessage by remember { mutableStateOf<String?>(null) }
    var showWebConfirm by remember { mutableStateOf<Boolean>(false) }
    var showParticipateDialog by remember { mutableStateOf(false) }
    // Shared by alert and confirm; it holds the JsResult of whichever JavaScript dialog arrived
    // last, and the page's script waits until confirm or cancel is called on it.
    var pendingResult by remember { mutableStateOf<JsResult?>(null) }

    val tag = "PromotionWebViewScreen"

    val context = LocalContext.current
    // Remembered so the same WebView instance survives recomposition; the AndroidView factory
    // returns this instance rather than creating a new one.
    var view = remember { WebView(context) }
    val scope = rememberCoroutineScope()

    val webViewManager = HTWebViewManager.getInstance(context)

    var showBackDialog by remember { mutableStateOf(false) }
    var showLoginDialog by remember { mutableStateOf(false) }
    // Set only by the bridge's closePromotion callback, and it decides the text and button count
    // of the back dialog.
    var isComplete by remember { mutableStateOf(false) }

    // Checked once on entry, and only for participation pages; a missing app user info object
    // triggers the login prompt.
    LaunchedEffect(Unit) {
        if (isPart) {
            if (UserInfo.appUserInfo == null || urlString.replace("userNo=0", "userNo=${UserInfo.userMasterNo}") == null) {
                showLoginDialog = true
            }
        }
    }


    // Left button goes to login; right button hides the prompt and leaves the screen.
    if(showLoginDialog) {
        HTBasicDialog(
            isDualButton = true,
            isScrolled = true,
            leftBtnCallBack = {
                moveToLogin()
            },
            rightBtnCallBack = {
                showLoginDialog = false
                onBackPressed()
            }) {
            Text(
                text = "이벤트 참여 시, 글로벌리그 로그인이 필요합니다. 로그인 페이지로 이동 하시겠어요?",
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
        }
    }
    // Opened by the system back handler. When the page has reported completion it shows the
    // already-done text with one button, otherwise the back warning with two; every button closes
    // the screen.
    if(showBackDialog) {
        HTBasicDialog(
            isDualButton = isComplete == false,
            isScrolled = true,
            leftBtnCallBack = {
                showBackDialog = false
                onBackPressed()
            },
            rightBtnCallBack = {
                showBackDialog = false
                onBackPressed()
            }) {
            Text(
                text = if (isComplete) stringResource(R.string.promotion_text_already) else stringResource(R.string.promotion_text_back),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
        }
    }

    // Has a single button, which leaves the screen.
    if(showParticipateDialog){
        HTBasicDialog(
            isDualButton = false,
            isScrolled = true,
            leftBtnCallBack = {
                onBackPressed()
            }
        ) {
            Text(
                text = "진행 중인 이벤트는 중복 참여가 불가합니다.",
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
        }
    }

    // Confirm is checked before alert, so if both flags were set only the confirm dialog would
    // render. Left confirms and right cancels the pending result, which returns true or false to
    // the page's confirm call.
    if(showWebConfirm){
        webConfirmMessage?.let { message ->
            HTBasicDialog(
                isDualButton = true,
                isScrolled = true,
                leftBtnCallBack = {
                    pendingResult?.confirm()
                    webConfirmMessage = null
                    showWebConfirm = false
                },
                rightBtnCallBack = {
                    pendingResult?.cancel()
                    webConfirmMessage = null
                    showWebConfirm = false
                }
            ) {
                Text(
                    text = message,
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }else if(showWebAlert){
        //결과가 1개
        webAlertMessage?.let { message ->
            HTBasicDialog(
                isDualButton = false,
                isScrolled = true,
                leftBtnCallBack = {
                    webAlertMessage = null
                    showWebAlert = false
                    pendingResult?.confirm()
                }
            ) {
                Text(
                    text = message,
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }
        }

    }

    // Remembered so the bridge object that the page calls stays the same across recompositions.
    // Values other than "true" or "false" leave isComplete unchanged.
    val bridge = remember {
        HTJavaScriptBridge(
            tag,
            closePromotion = {
                if(it == "true"){
                    isComplete = true
                }else if(it == "false"){
                    isComplete = false
                }
            },
        )
    }

    // Returning false from the URL request handler lets the WebView load every navigation itself.
    // Both resource and HTTP errors replace the page with about:blank.
    val webViewClient = HTWebViewClient(
        tag,
        onUrlRequest = { webview, request ->
            Log.d(tag, "URL 요청: ${request?.url}")
            return@HTWebViewClient false
        },
        onPageFinished = { webview, url ->
            Log.d(tag, "웹 페이지 로딩 완료")
            scope.launch { }
        },
        onPageStartedReceivedError = { webview, request, error ->
            //resource error
            webview?.loadUrl("about:blank")
        },
        onPageStartedReceivedHttpError = { webview, request, response ->
            webview?.loadUrl("about:blank")
        }

    )

    // Returning true tells the WebView the app shows the dialog itself, so the page is blocked
    // until the stored result is answered in one of the dialogs above.
    val webChromeClient = HTWebChromeClient(
        tag,
        onJsAlert = { view, url, message, result ->
            webAlertMessage = message
            pendingResult = result
            showWebAlert = true

            return@HTWebChromeClient true
        },
        onJsConfirm = { view, url, message, result ->
            webConfirmMessage = message
            pendingResult = result
            showWebConfirm = true
            return@HTWebChromeClient true
        }
    )


    // Runs once on first composition, before the view loads: cookies are accepted, session cookies
    // are dropped, and clearCache(true) also removes cached files on disk.
    remember {
        CookieManager.getInstance().run {
            setAcceptCookie(true)
            removeSessionCookie()
        }

        view.run {
            clearCache(true)
        }
    }

    // System back opens the dialog instead of leaving directly, while the top bar's back button
    // calls onBackPressed with no dialog.
    BackHandler(
        onBack = {
            showBackDialog = true
        }
    )

    Scaffold(
        topBar = {
            HTTopAppBar(
                titleRes = R.string.promotion_title,
                isShowTitleText = true,
                backCallback = onBackPressed
            )
        }
    ) { innerPadding ->
        Box(
            modifier = modifier
                .padding(innerPadding)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // A URL carrying isAlreadyPart shows the duplicate-participation dialog and never
            // creates the WebView.
            if (urlString.contains("isAlreadyPart")) {
                showParticipateDialog = true
            }else {
                // The factory runs when the view is first attached, so the clients captured then
                // stay attached even though new client objects are built on each recomposition.
                AndroidView(
                    modifier = Modifier
                        .fillMaxSize(),
                    factory = {
                        view.initWithDefaultSettings(tag)
                        view.webViewClient = webViewClient
                        view.webChromeClient = webChromeClient
                        view.addJavascriptInterface(bridge, "Mobile")

                        webViewManager.registerWebView(view)

                        view.loadUrl(urlString)

                        return@AndroidView view
                    }
                )
            }
        }
    }
}
