/*
 * Shows a promotion result web page inside a Compose screen, with a top bar and a loading spinner
 * over one remembered WebView. On first composition a launched effect builds a query string from
 * the promotion and user arguments and loads it into that WebView. JavaScript alert and confirm
 * calls from the page are stored in Compose state through the chrome client, which shows native
 * dialogs that later answer the pending JsResult. Page start and finish callbacks measure load
 * time and hide the spinner. Both the system back key and the top bar close button walk the
 * WebView history before unregistering it and leaving.
 */
package com.milenex.hiddentag.promotionparticipate

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.View
import android.webkit.JsResult
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import com.milenex.data.SystemCommonData
import com.milenex.designsystem.component.HTBasicCircleIndicator
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.designsystem.theme.hiddenTagPromotionParticipateBlue
import com.milenex.webview.HTWebChromeClient
import com.milenex.webview.HTWebViewClient
import com.milenex.webview.HTWebViewManager
import com.milenex.webview.initWithDefaultSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The nullable pushTokenInfoNo, userMasterNo and gpsData arguments change the shape of the URL,
 * and onBackPressed is called only once the WebView has no history left.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
internal fun InnerPromotionResultRoute(
    viewModel: PromotionLandingViewModel = hiltViewModel(),
    padding: PaddingValues,
    promotionInfoNo : String,
    pushTokenInfoNo : Int?,
    userAddress: String,
    userBirthYear : String,
    userContact: String,
    userMasterNo: String ?,
    userName : String,
    gpsData: String?,
    onBackPressed: () -> Unit,
) {
    // The WebView is remembered so recompositions reuse one instance, and the AndroidView factory
    // below returns this same object instead of building a new one.
    val context = LocalContext.current
    // WebView 인스턴스 생성
    val webView = remember { WebView(context) }
    // webViewManager get Instance
    val webViewManager = HTWebViewManager.getInstance(context)

    //웹뷰 핸들러 (JS 다이얼로그)
    var jsAlert by remember { mutableStateOf(false) }
    var jsAlertMessage by remember { mutableStateOf<String?>(null) }
    var jsConfirm by remember { mutableStateOf(false) }
    var jsConfirmMessage by remember { mutableStateOf<String?>(null) }
    // One JsResult slot is shared by the alert and confirm dialogs, so the page is expected to
    // wait on only one dialog at a time; each button clears the slot after answering it.
    var jsResult by remember { mutableStateOf<JsResult?>(null) }

    // JS 알림창 표시 핸들러
    val showJsAlertDialog: (WebView?, String, String, JsResult) -> Boolean = remember {
        { _, _, message, result ->
            jsAlertMessage = message  // JS에서 전달된 메시지
            jsResult = result         // JS 알림창 결과 (JsResult)
            jsAlert = true            // 알림창 표시 플래그
            // Returning true leaves the page's alert call waiting until the dialog below confirms
            // the stored JsResult.
            true                      // 핸들링을 Android에서 하도록 true 반환
        }
    }
// JS 확인창 표시 핸들러
    val showJsConfirmDialog: (WebView?, String, String, JsResult) -> Boolean = remember {
        { _, _, message, result ->
            jsConfirmMessage = message // JS에서 전달된 메시지
            jsResult = result          // JS 확인창 결과 (JsResult)
            jsConfirm = true           // 확인창 표시 플래그
            true                       // 핸들링을 Android에서 하도록 true 반환
        }
    }

    //프로그레스바 핸들러
    val showLoadingProgressBar = remember { mutableStateOf(true) }
    // onPageStarted and onPageFinished capture the same startTime local, so the finish callback
    // stores end minus start; a start at 1000 and a finish at 1350 give 350 ms.
    val loadTimeTrace = remember { mutableLongStateOf(0) } // 로딩 시간을 저장할 상태 추가
    var startTime = 0L // 로딩 시간 측정을 위한 변수
    val screenName = "InnerPromotionLandingScreen"

    // URL 요청 처리
    val onUrlRequest: (view: WebView, request: WebResourceRequest?) -> Boolean = remember {
        { _, request ->

            Log.d(screenName, "URL 요청: ${request?.url}")
            // true를 반환하면 webView가 로딩 안함
            // false 를 반환하면 webView가 로딩 함
            false
        }
    }
    //페이지 로딩 시작
    val onPageStarted: (view: WebView, url: String, favicon: Bitmap?) -> Unit = { _, _, _ ->
        startTime = System.currentTimeMillis() // 로딩 시작 시간 저장
        Log.d(screenName, "웹 페이지 로딩 시작: $startTime")
    }

    //페이지 로딩 끝
    val onPageFinished: (view: WebView, url: String?) -> Unit = { _, _ ->
        val endTime = System.currentTimeMillis()
        loadTimeTrace.longValue = endTime - startTime
        Log.d(screenName, "웹 페이지 로딩 완료: $endTime / 소요 시간 : ${loadTimeTrace.longValue}ms")
        showLoadingProgressBar.value = false
    }

    // webViewClient
    val webViewClient = HTWebViewClient(
        tag = screenName,
        onUrlRequest = onUrlRequest,
        onPageStarted = onPageStarted,
        onPageFinished = onPageFinished
        // 필요한 경우 다른 콜백 추가 가능
    )
    // webChromeClient
    val webChromeClient = HTWebChromeClient(
        tag = screenName,
        showJsAlertDialog = showJsAlertDialog,
        showJsConfirmDialog = showJsConfirmDialog
        // 필요한 경우 다른 콜백 추가 가능
    )

    // This handler and the top bar close button both go through handleWebViewBackPress, so in-page
    // history is used up before the screen is left.
    BackHandler {
        handleWebViewBackPress(webView,webViewManager,onBackPressed)
    }
    // Keyed on Unit, the load runs once while this composable stays in composition, and later
    // argument changes do not reload the page.
    LaunchedEffect(Unit) {
        //웹뷰 로드 초기
        withContext(Dispatchers.Main) {
            // Every pair up to appGubun ends with an ampersand so the next one can be appended
            // directly. The user text fields are percent-encoded, so "a b" becomes "a%20b", while
            // promotionInfoNo is appended as is.
            val urlBuilder = StringBuilder()
            with(urlBuilder){
                append("https://promotion.example:70")
                append("/pushPromotionLanding?")
                append("promotionInfoNo=${promotionInfoNo}&")
                append("userName=${Uri.encode(userName)}&")
                append("userBirthYear=${Uri.encode(userBirthYear)}&")
                append("userAddress=${Uri.encode(userAddress)}&")
                append("userContact=${Uri.encode(userContact)}&")
                //pushTokenInfoNo 는 널이 올 수 있음
                pushTokenInfoNo?.let{
                    // When pushTokenInfoNo is null, the whole pair is skipped rather than sent
                    // empty.
                    append("pushTokenInfoNo=${it}&")
                }
                append("appGubun=1&")
                append("deviceImei=${SystemCommonData.getDeviceId(context)}&")
                //gps는 널이 올 수 있음
                gpsData.let {
                    // gpsData.let runs even when gpsData is null, so the gps pair is always
                    // present and falls back to 0.0;0.0. It has no trailing ampersand, so it ends
                    // the query unless userMasterNo follows.
                    append(
                        "${
                            if(gpsData == null){
                                "gps=0.0;0.0"
                            }else "gps=$it"
                        }"
                    )
                }
                //userMasterNo는 널이 올 수 있음
                userMasterNo?.let{
                    // The leading ampersand joins this pair after gps. A null gpsData and a
                    // userMasterNo of "42" give gps=0.0;0.0&userMasterNo=42.
                    append("&userMasterNo=${it}")
                }
            }
            // The effect runs this on the main dispatcher because WebView methods must be called
            // on the UI thread.
            webView.loadUrl(urlBuilder.toString())
        }
    }
    // An alert has only one answer, so both dismissing and pressing OK confirm the JsResult and
    // release the page.
    if (jsAlert) {
        AlertDialog(
            onDismissRequest = { jsResult?.confirm(); jsResult = null; jsAlert = false },
            confirmButton = {
                TextButton(onClick = { jsResult?.confirm(); jsResult = null; jsAlert = false }) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            text = { Text(jsAlertMessage ?: "") }
        )
    }
    // For a confirm, OK calls confirm, while Cancel and an outside dismiss both call cancel, so
    // the page's confirm call gets true only for OK.
    if (jsConfirm) {
        AlertDialog(
            onDismissRequest = { jsResult?.cancel(); jsResult = null; jsConfirm = false },
            confirmButton = {
                TextButton(onClick = { jsResult?.confirm(); jsResult = null; jsConfirm = false }) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton(onClick = { jsResult?.cancel(); jsResult = null; jsConfirm = false }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            text = { Text(jsConfirmMessage ?: "") }
        )
    }
// Scaffold 구현 부
    Scaffold(
        topBar = {
            val containerColor = Color.White
            HTTopAppBar(
                isCloseButton = true,
                containerColor = hiddenTagPromotionParticipateBlue,
                contentColor = containerColor,
                onClickNavigationIcon = {
                    handleWebViewBackPress(webView,webViewManager,onBackPressed)
                }
            )
        }
    ) { innerPadding ->
        // AndroidView 생성을 위한 remember
        val factory: (Context) -> WebView = remember(webView,webViewClient,webChromeClient,webViewManager) {
            { context ->
                webView.apply {
                    // The remembered WebView is configured in place with default settings, a
                    // hardware layer and the two clients built above. It is then registered with
                    // HTWebViewManager, which handleWebViewBackPress later undoes.
                    initWithDefaultSettings(webView, screenName) // 기본 설정 초기화

                    // 추가 설정 예제
                    // 하드웨어 가속 설정
                    setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    val hybridWebViewSettings = settings
                    hybridWebViewSettings.databaseEnabled = true
                    hybridWebViewSettings.loadsImagesAutomatically = true
                    // Remote content debugging is turned on only when the ApplicationInfo flags
                    // mark the app as debuggable.
                    WebView.setWebContentsDebuggingEnabled(
                        (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
                    )
                    hybridWebViewSettings.blockNetworkLoads = false

                    // WebViewClient 설정
                    this.webViewClient = webViewClient

                    // WebChromeClient 설정
                    this.webChromeClient = webChromeClient

                    // WebViewManager에 등록
                    webViewManager.registerWebView(this)
                }
            }
        }

        // WebView와 로딩 스피너를 겹쳐서 표시하기 위해 Box 사용
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(innerPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // AndroidView calls the factory once to create its view, so the settings and clients
            // applied there stay for the life of this view.
            AndroidView(factory = factory, modifier = Modifier.fillMaxSize())
            // The spinner starts visible and is hidden by onPageFinished, and nothing here shows
            // it again for later navigations inside the page.
            if (showLoadingProgressBar.value) {
                HTBasicCircleIndicator(modifier = Modifier.align(Alignment.Center))
            }
        }
    }
}
/**
 * Goes back one page when the WebView has history. Otherwise it unregisters the WebView from the
 * manager first and only then calls onBackPressed.
 */
private fun handleWebViewBackPress(
    webView: WebView,
    webViewManager: HTWebViewManager,
    onBackPressed: () -> Unit
) {
    if (webView.canGoBack()) {
        // WebView 내부 이동
        webView.goBack()
    } else {
        // WebViewManager에서 파기
        webViewManager.unregisterWebView(webView)
        // 더 이상 이동할 페이지가 없는 경우
        onBackPressed()
    }
}
