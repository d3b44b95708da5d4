/*
 * Hosts a web shop page in a WebView inside Compose and keeps the page's login state in step with
 * the app's. The screen asks the view model for a commerce access token, and once the page reports
 * through the JavaScript bridge that its script is ready, it injects that token. Refreshed tokens
 * and user info go the same way, as JSON passed to window functions. Outgoing links for payment
 * apps are handed to other apps, with an offer to open the store page when the app is missing. A
 * logout script runs on the first finished page when no app token is saved.
 */
package com.milenex.luxurygenuineshop

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.LoginType
import com.milenex.data.UserInfo
import com.milenex.designsystem.component.DebouncedBackHandler
import com.milenex.luxurygenuineshop.network.models.CommerceAppUserInfo
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.webview.HTJavaScriptBridge
import com.milenex.webview.HTWebChromeClient
import com.milenex.webview.HTWebViewClient
import com.milenex.webview.HTWebViewManager
import com.milenex.webview.initWithDefaultSettings
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Composable that owns one remembered WebView and wires the view model's flows, two JavaScript
 * bridges and a custom client to it. Login, sign-up and exit requests from the page are forwarded
 * to the caller's callbacks.
 */
@SuppressLint("JavascriptInterface")
@Composable
fun LuxuryGenuineShopScreen(
    padding: PaddingValues,
    urlString: String,
    moveToLogin: () -> Unit,
    moveToSignUp: (loginType: LoginType, accessToken: String) -> Unit,
    onExit: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // Remembered so recomposition keeps the same WebView, along with its loaded page and
    // registered bridges.
    val webView = remember { WebView(context) }
    val webViewManager = HTWebViewManager.getInstance(context)

    val luxuryGenuineShopViewModel: LuxuryGenuineShopViewModel = hiltViewModel()

    // These are collected with lifecycle awareness, so they start from null or false until the
    // view model emits.
    val getTokenState by luxuryGenuineShopViewModel.tokenFlow.collectAsStateWithLifecycle(null)
    val tokenRefreshState by luxuryGenuineShopViewModel.reauthTokenFlow.collectAsStateWithLifecycle(null)
    val scriptReadyState by luxuryGenuineShopViewModel.isScriptReadyFlow.collectAsStateWithLifecycle(false)
    val isFirstPageLoaded by luxuryGenuineShopViewModel.isFirstPageLoadedFlow.collectAsStateWithLifecycle(false)
    var storedToken by remember { mutableStateOf<String?>(null) }

    val view = LocalView.current
    // The edit-mode check keeps previews from casting a non-Activity context.
    if (!view.isInEditMode) {
        SideEffect {
            // Runs after every successful recomposition and asks for dark status-bar icons, so
            // they show on a light background.
            val window = (view.context as Activity).window
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = true
        }
    }

    // errorFlow emits string resource ids, not text. collectLatest cancels a snackbar still
    // waiting when a newer error arrives.
    LaunchedEffect(Unit) {
        luxuryGenuineShopViewModel.errorFlow.collectLatest {
            snackbarHostState.showSnackbar(context.getString(it))
        }
    }

    // The key is the remembered WebView, so the token request runs once when the screen enters
    // composition.
    LaunchedEffect(webView) {
        luxuryGenuineShopViewModel.getCommerceAccessToken()
    }

    // Re-runs whenever the ready flag or the fetched token changes, but does nothing until the
    // page has said it is ready.
    LaunchedEffect(key1 = scriptReadyState, key2 = getTokenState) {
        if (scriptReadyState) {
            val commerceAccessModel = getTokenState
            if (commerceAccessModel != null) {
                val accessToken = commerceAccessModel.accessToken ?: ""
                // Injects only a non-blank token that differs from the one the page last reported.
                // For example, if the page reported "abc" and the fetched token is "abc", nothing
                // is sent; if the fetched token is "xyz", it is injected.
                if (accessToken.isNotBlank() && storedToken != accessToken) {
                    val json = Json.encodeToString(commerceAccessModel)
                    val injectJavaScript = """window.onHiddenTagLogin('$json');"""
                    Log.e("LuxuryGenuineShopScreen", "inject commerceAccessModel")
                    // The completion callback fires once the page has evaluated onHiddenTagLogin.
                    // Only then is injectLoginScript launched, so it always follows the login
                    // call.
                    webView.evaluateJavascript(injectJavaScript) {
                        scope.launch {
                            injectLoginScript(webView)
                        }
                    }
                }
            } else {
                // No token has arrived yet, so a new one is requested. This happens only after
                // onPageFinished has set the first-page flag, which it sets only when no access
                // token is saved.
                if (isFirstPageLoaded) {
                    luxuryGenuineShopViewModel.getCommerceAccessToken()
                }
            }
        }
    }

    // Unlike the login effect, this has no duplicate check: every new refresh model is injected
    // once the page is ready.
    LaunchedEffect(key1 = scriptReadyState, key2 = tokenRefreshState) {
        if (scriptReadyState) {
            val commerceReAuthModel = tokenRefreshState
            if (commerceReAuthModel != null) {
                val json = Json.encodeToString(commerceReAuthModel)
                val injectJavaScript = """window.onHiddenTagAuth('$json');"""
                Log.e("LuxuryGenuineShopScreen", "inject commerceReAuthModel")
                webView.evaluateJavascript(injectJavaScript) {}
            }
        }
    }

    // The page reaches this bridge as window.Bridge. A page-initiated logout clears the session in
    // the view model and reloads so the page renders logged out.
    val baseJavascriptBridge = remember {
        HTJavaScriptBridge(
            TAG = "LuxuryGenuineShopScreen",
            onCallHiddenTagLogin = { moveToLogin() },
            onCallHiddenTagSignup = {
                moveToSignUp(LoginType.EMAIL, "")
            },
            onCallHiddenTagLogout = {
                luxuryGenuineShopViewModel.logout()
                webView.reload()
            },
            onCallfinishHtmlContent = { onExit() }
        )
    }

    // The page reaches this bridge as window.AndroidBridge. The page's login callback records the
    // token it holds, then marks the script ready, which lets the effect above compare tokens.
    val luxuryGenuineShopJavascriptBridge = remember {
        LuxuryGenuineShopBridge(
            TAG = "LuxuryGenuineShopScreen",
            onCallHiddenTagLogin = { token: String ->
                storedToken = token
                if (scriptReadyState) {
                    // The flag is cleared before being set again so that a repeated ready signal
                    // is written as a fresh change instead of the same value.
                    luxuryGenuineShopViewModel.scriptReadyState = false
                }
                Log.e("LuxuryGenuineShopScreen", "onCallHiddenTagLogin")
                luxuryGenuineShopViewModel.scriptReadyState = true
            },
            onCallHiddenTagReauth = {
                luxuryGenuineShopViewModel.reAuthCommerceAccessToken()
            },
            onCallHiddenTagUserInfo = {
                val tempUserInfo = UserInfo.appUserInfo
                if (tempUserInfo != null) {
                    // Only these fields of the app user are copied into the serializable model
                    // sent to the page. If there is no app user, nothing is injected.
                    val commerceUserInfo = CommerceAppUserInfo(
                        type = tempUserInfo.type,
                        id = tempUserInfo.id,
                        userNickname = tempUserInfo.userNickname,
                        userBirthyear = tempUserInfo.userBirthyear,
                        userGender = tempUserInfo.userGender,
                        userCountry = tempUserInfo.userCountry,
                        userImg = tempUserInfo.userImg,
                        appGubun = tempUserInfo.appGubun,
                    )
                    val userInfoText = Json.encodeToString(commerceUserInfo)
                    // The JSON is wrapped in single quotes and passed as one string argument for
                    // the page to parse.
                    val injectJavaScript = """window.onHiddenTagUserInfo('$userInfoText');"""
                    Log.e("LuxuryGenuineShopScreen", "inject commerceAppUserInfo $injectJavaScript")
                    webView.evaluateJavascript(injectJavaScript) {}
                }
            },
        )
    }

    // The AndroidView factory runs only once, so only the client built at that time is attached to
    // the WebView.
    val luxuryGenuineShopWebViewClient = HTWebViewClient(
        TAG = "LuxuryGenuineShopScreen",
        shouldOverrideUrlLoading = { view, request ->
            val url = request?.url.toString()
            Log.d("LuxuryGenuineShopScreen", "URL 요청: $url")

            // 1. Intent 스킴 처리 예시
            if (url.startsWith("intent:")) {
                // Declared outside the try so the catch can read the package of a successfully
                // parsed intent. If parsing itself throws, the last catch handles it instead.
                var intent: Intent? = null
                return@HTWebViewClient try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // Clearing the explicit component and selector means the intent is resolved
                    // only by its action, data and the BROWSABLE category.
                    intent.component = null
                    intent.selector = null
                    context.startActivity(intent)
                    true
                } catch (e: ActivityNotFoundException) {
                    // 2-1. 앱이 설치되지 않았다면 Play 스토어로 연결
                    val packageName = intent?.`package`
                    // An intent URI without a package gives no store target, so the link is
                    // silently swallowed.
                    if (!packageName.isNullOrEmpty()) {
                        AlertDialog.Builder(context)
                            .setTitle("앱이 필요합니다")
                            .setMessage("해당 결제를 위해 필요한 앱이 없습니다.\n스토어로 이동하시겠습니까?")
                            .setPositiveButton("확인") { _, _ ->
                                val storeIntent = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=$packageName")
                                )
                                context.startActivity(storeIntent)
                            }
                            .setNegativeButton("취소", null)
                            .show()
                    }
                    // 링크를 WebView가 추가 로딩하지 않도록 true 반환
                    true
                } catch (e: Exception) {
                    // Covers parse failures and other launch errors; the page stays where it is.
                    e.printStackTrace()
                    // 링크 로딩을 방지 (true)
                    true
                }
            }

            // 2. URL Scheme 처리 예시
            val urlSchemeToPackageName = mapOf(
                "ispmobile://" to "kvp.jjy.MispAndroid320",
                "mpocket.online.ansim://" to "com.kftc.bankpay.android",
                "payco://" to "com.nhnent.payapp",
                "hanawalletmembers://" to "com.hanacard.paycla",
                "lottesmartpay://" to "com.lcacApp",
                "hdcardappcardansimclick://" to "com.hyundaicard.appcard",
                "shinhan-sr-ansimclick://" to "com.shcard.smartpay",
                "kb-acp://" to "com.kbcard.cxh.appcard",
                "nhappcardansimclick://" to "nh.smart.nhallonepay"
            )

            val matchedScheme = urlSchemeToPackageName.keys.firstOrNull { url.startsWith(it) }
            if (matchedScheme != null) {
                // Keys are tested in map order with startsWith, and the first match decides which
                // store package is offered.
                return@HTWebViewClient try {
                    // 2-2. 원하는 스킴이면 앱 실행 시도
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    // A matched scheme is always handed to an external app and never loaded in the
                    // WebView. Any URL that matches neither branch returns false, so the WebView
                    // loads it itself.
                    context.startActivity(intent)
                    true
                } catch (e: ActivityNotFoundException) {
                    // 2-3. 앱이 설치되지 않았다면 Play 스토어로 연결
                    val packageName = urlSchemeToPackageName[matchedScheme]
                    if (!packageName.isNullOrEmpty()) {
                        AlertDialog.Builder(context)
                            .setTitle("앱이 필요합니다")
                            .setMessage("결제를 계속하려면 필요한 앱이 설치되어 있어야 합니다.\n스토어로 이동하시겠습니까?")
                            .setPositiveButton("확인") { _, _ ->
                                val storeIntent = Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=$packageName")
                                )
                                context.startActivity(storeIntent)
                            }
                            .setNegativeButton("취소", null)
                            .show()
                    }
                    // 링크를 WebView가 추가 로딩하지 않도록 true 반환
                    true
                } catch (e: Exception) {
                    // Same fallback as the intent branch: the error is logged and the load is
                    // consumed.
                    e.printStackTrace()
                    // 링크 로딩을 방지 (true)
                    true
                }
            }
            false
        },
        onPageStarted = { _, _, _ ->

        },
        onPageFinished = { view, url ->
            Log.d("LuxuryGenuineShopScreen", "웹 페이지 로딩 완료")
            val accessToken = HTSharedPreference.getSharedPreference(
                context,
                "accessToken",
                ""
            )

            if (!isFirstPageLoaded && accessToken.isEmpty()) {
                // The logout call and the follow-up injectLogoutScript run in order, the second
                // only after the page has evaluated the first.
                webView.evaluateJavascript("window.onHiddenTagLogout();") {
                    scope.launch {
                        injectLogoutScript(webView)
                    }
                }
                // Set only in this branch, so the logout runs at most once while the flag stays
                // true.
                luxuryGenuineShopViewModel.firstPageLoadedState = true
            }
        },
    )

    val luxuryGenuineShopWebChromeClient = HTWebChromeClient(TAG = "LuxuryGenuineShopScreen")

    var backHandlingEnable by remember { mutableStateOf(false) }
    // The enabled state lives here and is changed only through the handler's callback. The handler
    // gets the WebView and the exit action.
    DebouncedBackHandler(
        enabled = backHandlingEnable,
        onEnabledChange = { enabled ->
            backHandlingEnable = enabled
        },
        webView = webView,
        onExit = onExit,
    )

    // Three paddings stack: the caller's padding, the Scaffold's inner padding, and below the
    // WebView the navigation-bar inset.
    Scaffold(
        snackbarHost = {
            SnackbarHost(hostState = snackbarHostState)
        },
    ) { innerPadding: PaddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(innerPadding)
        ) {
            AndroidView(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()),
                factory = { context: Context ->
                    webView.apply {
                        initWithDefaultSettings(
                            webView = this,
                            TAG = "LuxuryGenuineShopScreen"
                        )
                        // Set after initWithDefaultSettings so this cache mode wins over any the
                        // helper sets. LOAD_DEFAULT follows the HTTP cache headers.
                        settings.cacheMode = WebSettings.LOAD_DEFAULT

                        webViewClient = luxuryGenuineShopWebViewClient
                        webChromeClient = luxuryGenuineShopWebChromeClient
                        // Bridges are added before loadUrl, so both objects are present when the
                        // first page loads.
                        addJavascriptInterface(baseJavascriptBridge, "Bridge")
                        addJavascriptInterface(
                            luxuryGenuineShopJavascriptBridge,
                            "AndroidBridge"
                        )
                        webViewManager.registerWebView(this)

                        // Loading comes last, after the clients and bridges are in place, so the
                        // first page's callbacks reach them.
                        loadUrl(urlString)
                    }
                },
            )
        }
    }
}

/**
 * Navigation entry point that passes the layout padding, URL and navigation callbacks straight to
 * the screen.
 */
@Composable
fun LuxuryGenuineShopRoute(
    bottomBarVM: BottomBarVisibityViewModel,
    padding: PaddingValues,
    urlString: String,
    moveToLogin: () -> Unit,
    moveToSignUp: (loginType: LoginType, accessToken: String) -> Unit,
    onExit: () -> Unit,
) {
    LuxuryGenuineShopScreen(
        padding = padding,
        urlString = urlString,
        moveToLogin = moveToLogin,
        moveToSignUp = moveToSignUp,
        onExit = onExit,
    )
}
