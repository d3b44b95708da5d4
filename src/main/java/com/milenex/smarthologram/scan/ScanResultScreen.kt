/*
 * Shows a scanned page in a cached WebView inside a Scaffold, sending special link schemes to
 * native apps and web links outside a fixed host list to a Custom Tab. The WebView client
 * callbacks drive Compose state: a page start arms a 5-second timer that shows a spinner, and a
 * page finish cancels it and tells ScanResultViewModel which error-report button state and
 * certificate fetch apply. Network loss, whether seen by NetworkConnectivityObserver or reported
 * by the WebView, raises a dialog whose buttons both leave the screen. When fromNaverCollection is
 * set, a progress widget bound to ScanResultViewModel state opens the redirect URL and falls back
 * to a store-link dialog if no activity handles it.
 */
package com.milenex.smarthologram.scan

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.Browser
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.designsystem.component.DebouncedBackHandler
import com.milenex.designsystem.component.HTBasicCircleIndicator
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.historydetail.errorReportButtonContent
import com.milenex.network.ConnectivityObserver
import com.milenex.network.NetworkConnectivityObserver
import com.milenex.permission.PermissionManager
import com.milenex.scan.webview.ScanJavaScriptBridge
import com.milenex.smarthologram.scan.component.NaverProgressDialog
import com.milenex.utils.Logger
import com.milenex.webview.HTWebChromeClient
import com.milenex.webview.HTWebViewClient
import com.milenex.webview.HTWebViewManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.net.URISyntaxException

/**
 * backStackEntryId and loadUrl together form the WebView cache key, so a return to the same
 * back-stack entry reuses the loaded page; param is appended only to the first load.
 */
@SuppressLint("JavascriptInterface")
@Composable
fun ScanResultRoute(
    scanViewModel: ScanViewModel = hiltViewModel(),
    scanResultViewModel: ScanResultViewModel = hiltViewModel(),
    bottomBarVM: BottomBarVisibityViewModel,
    backStackEntryId: String,
    loadUrl: String,
    param: String,
    fromNaverCollection: Boolean,
    padding: PaddingValues,
    moveToFakeReport: () -> Unit,
    onBackPressed: () -> Unit
) {
    val context = LocalContext.current

    val scope = rememberCoroutineScope()
    val TAG = "ScanResultScreen"

    // Holds the single loading-timer coroutine so that a new page start, a finish or a release can
    // cancel it before another one starts.
    val pendingJob = remember { mutableStateOf<Job?>(null) }
    val isPageLoading = remember { mutableStateOf(false) }
    // Only this flag shows the spinner, and it turns true only after a page has been loading for 5
    // seconds without finishing.
    val isPageLoadingPending = remember { mutableStateOf(false) }
    val showErrorDialog = remember { mutableStateOf(false) }
    // Starts false, and DebouncedBackHandler switches it through setEnable.
    val backHandlerEnabled = remember { mutableStateOf(false) }
    val webView: WebView

    val hasPermission by scanViewModel.hasPermission

    LaunchedEffect(Unit) {
        bottomBarVM.setHideScanFloatingButton(false)
    }
    val launcher = PermissionManager.rememberPermissionLauncher { scanViewModel.onContactsPermissionsResult(it) }

    val showBottomErrorReport = scanResultViewModel.showBottomErrorReport
    val showNaverCollectionButton = scanResultViewModel.showNaverCollectionButton
    val continueTimer = scanResultViewModel.isContinueTimer
    val activeNaverCollection =  scanResultViewModel.isActiveNaverCollection
    val failedNaverCollection =  scanResultViewModel.isFailedNaverCollection
    val naverRedirectUrl =  scanResultViewModel.naverRedirectUrl
    val complete =  scanResultViewModel.isComplete

    val webViewManager = HTWebViewManager.getInstance(context)
    val cacheKey = backStackEntryId + "/" + loadUrl

    // The manager may hand back an already loaded view for this key, which is why the factory
    // below loads only when the view has no url.
    webView = remember { webViewManager.getOrCreateWebView(cacheKey, TAG, (loadUrl+param)) }
    // Created once so that each factory run registers the same object under the name "Mobile".
    val bridge = remember{ ScanJavaScriptBridge(TAG)}



    // Network
    val currentConnectivityStatus  = NetworkConnectivityObserver.getInstance(context.applicationContext).flow.collectAsState(
        initial = NetworkConnectivityObserver.getInstance(context.applicationContext).checkCurrentNetworkState()
    )


    // Seeded from the current status so that a screen opened while offline shows the dialog at
    // once.
    val showNetworkDialog = remember { mutableStateOf(currentConnectivityStatus.value == ConnectivityObserver.NetworkConnectStatus.Unavailable || currentConnectivityStatus.value == ConnectivityObserver.NetworkConnectStatus.Lost)}
    // Reruns on every status change but only ever turns the dialog on; only the dialog's own
    // buttons turn it off.
    LaunchedEffect(currentConnectivityStatus.value) {
        if ((currentConnectivityStatus.value == ConnectivityObserver.NetworkConnectStatus.Unavailable || currentConnectivityStatus.value == ConnectivityObserver.NetworkConnectStatus.Lost) && !showNetworkDialog.value) {
            showNetworkDialog.value = true
        }
    }

    DebouncedBackHandler(
        enabled = backHandlerEnabled.value,
        setEnable = { backHandlerEnabled.value = it }
    ) {
        onBackPressed()
    }

    // Returns true when the link is handled here, so the WebView does not load it. Only http or
    // https links on the listed hosts, and schemes not matched below, return false and load in
    // place.
    val shouldOverride: (WebView?, WebResourceRequest?) -> Boolean = { view, request ->
        var handled = false
        val url = request?.url.toString()

        if (url.startsWith("vcard:")) {
            // hasPermission is the value read at the last composition, so the vCard is handled
            // only if permission was already granted; the link is consumed either way.
            scanViewModel.checkPermissions(launcher)
            if(hasPermission) {
                scanViewModel.handleVCard(url)
            }
            handled = true
        } else if (url.startsWith("mailto:")) {
            try {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = uri

                // Tries ACTION_SENDTO with the mailto data first; if nothing resolves it, builds
                // an ACTION_SEND message from the URI parts, limited to one fixed package.
                val mailIntent = if (intent.resolveActivity(context.packageManager) != null) {
                    intent
                } else {
                    Intent(Intent.ACTION_SEND).apply {
                        type = "message/rfc822"
                        setPackage("com.google.android.gm") // 지메일 앱 우선 실행
                        putExtra(Intent.EXTRA_EMAIL, arrayOf(uri.schemeSpecificPart))
                        putExtra(Intent.EXTRA_SUBJECT, uri.getQueryParameter("subject"))
                        putExtra(Intent.EXTRA_TEXT, uri.getQueryParameter("body"))
                    }
                }

                // The chosen intent is resolved again, and a Toast replaces the launch when no app
                // can take it.
                if (mailIntent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(mailIntent)
                } else {
                    Toast.makeText(context, "No email app found.", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(context, "Unable to launch the mail app.", Toast.LENGTH_SHORT).show()
            }
            handled = true
        } else if (url.startsWith("tel:")) {
            scanViewModel.checkPermissions(launcher)
            if(hasPermission) {
                scanViewModel.handleTel(url)
            }
            handled = true
        } else if (url.startsWith("intent://")) {
            try {
                // Clearing the component and selector and adding BROWSABLE makes the system
                // resolve the target by action, data and category rather than by an explicit
                // class.
                val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                context.startActivity(intent)
            } catch (ane: ActivityNotFoundException) {

                // Parses the URI again just to read its package; if that parse fails, packageName
                // stays null and the Toast below is shown.
                var packageName: String? = null
                try {
                    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    packageName = intent.getPackage()
                } catch (e: Exception) {
                }

                if (packageName != null) {
                    // Opens the market details page of the app the intent named, so the user can
                    // install it.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                } else {
                    Toast.makeText(view?.context, "Unable to launch the app.", Toast.LENGTH_SHORT).show()
                }
            } catch (e: URISyntaxException) {
                Toast.makeText(view?.context, "Unable to launch the app.", Toast.LENGTH_SHORT).show()
            }
            handled = true

        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            // A missing host becomes "", which matches no listed host and so goes to a Custom Tab.
            val host = request?.url?.host?.lowercase() ?: ""
            // Matches an exact host or a dot-separated subdomain: "a.scanportal-one.example" stays
            // in the WebView, while "xscanportal-one.example" has no dot before the name and does
            // not.
            val isTrustedHost = host == "scanportal-one.example" || host.endsWith(".scanportal-one.example") ||
                    host == "scanportal-two.example" || host.endsWith(".scanportal-two.example")
            if (!isTrustedHost) {
                // Any other web host opens in a Custom Tab carrying a content-type header extra,
                // and the WebView stays on its current page.
                val customTabActivityHelper = CustomTabsIntent.Builder().build()
                val headers = Bundle().apply {
                    putString("content-type", "text/html; charset=utf-8")
                }
                customTabActivityHelper.apply {
                    this?.intent?.putExtra(Browser.EXTRA_HEADERS, headers)
                }?.launchUrl(context, Uri.parse(url))

                handled = true
            } else {
                handled = false
            }
        } else {
            handled = false
        }

        handled
    }

    // Every start cancels the previous timer. Example: start at 0 s and finish at 3 s cancels it
    // with no spinner; finish at 7 s hides a spinner that appeared at 5 s.
    val onPageStarted: (WebView?, String?, Bitmap?) -> Unit = { _, _, _ ->
        isPageLoading.value = true
        pendingJob.value?.cancel() // 기존 타이머가 있을 경우 취소
        pendingJob.value = scope.launch {
            if(isPageLoading.value)delay(5000)
            if (!isPageLoadingPending.value) isPageLoadingPending.value = true
        }
    }

    // Runs on every finished load, redirects included, so the button state follows the most recent
    // URL.
    val onPageFinished: (WebView?, String?) -> Unit = { view, url ->
        isPageLoading.value = false
        pendingJob.value?.cancel() // 기존 타이머가 있을 경우 취소

        if (isPageLoadingPending.value) isPageLoadingPending.value = false


        view?.setInitialScale(1)
        url?.let {
            Logger.info("스캔 결과 (onPageFinished) : " + url)

            // The certificate is fetched only for URLs that contain "landing" and only while
            // UserInfo.getAppUserInfo() returns a user.
            if(it.contains("landing") && UserInfo.getAppUserInfo() != null) {
                scanResultViewModel.getScanCert(fromNaverCollection)
            }


            // The result is true only when the URL has "jsp" together with "expire" or "warning";
            // the srno and port branches both pass false. Example: "a.jsp?warning" gives true, and
            // "x?srno=1" gives false.
            if(it.contains("jsp") && it.contains("srno=") && (it.contains("expire") || it.contains("warning"))){
                scanResultViewModel.changeErrorReportButton(true,it)
            } else if(it.contains("jsp") && (it.contains("expire") || it.contains("warning"))) {
                scanResultViewModel.changeErrorReportButton(true,it)
            } else if(it.contains("srno=") && !it.contains(":8416") ) {
                scanResultViewModel.changeErrorReportButton(false,it)
            }else
                scanResultViewModel.changeErrorReportButton(false,it)
        }
    }

    // Only error codes -6 and -8 open the network dialog; every other code is ignored.
    val onReceivedError = { view: WebView?, errorCode: Int?, description: String?, failingUrl: String? ->
        if (errorCode == -6 || errorCode == -8) {
            if (!showNetworkDialog.value) showNetworkDialog.value = true
        }
    }

    // HTTP errors are only logged; intent: URLs are logged at warning level instead of error.
    val onReceivedHttpError: (
        WebView?, WebResourceRequest?, WebResourceResponse?
    ) -> Unit = { _, request, errorResponse ->
        val url = request?.url.toString()
        if (url.startsWith("intent:")) {
            Logger.warning("의도된 intent 링크 에러 무시: $url")
        } else {
            Logger.error("에러 발생 에러코드: ${(errorResponse?.statusCode.toString() ?: "")} ")
        }
    }

    val webViewClient = HTWebViewClient(
        tag = TAG,
        onShouldOverrideUrlLoading = shouldOverride,
        onPageStarted = onPageStarted,
        onPageFinished = onPageFinished,
        onReceivedError = onReceivedError,
        onReceivedHttpError = onReceivedHttpError,
    )

    // The lambda given to HTWebChromeClient returns a new blank 10x10 ARGB_8888 bitmap.
    val webChromeClient = HTWebChromeClient(
        tag = TAG,
        ) { Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888) }

    // Confirm and dismiss both hide the dialog and call onBackPressed, so leaving the dialog
    // always leaves the screen.
    if (showNetworkDialog.value) {
        HTBasicDialog(
            false,
            true,
            {
                showNetworkDialog.value = false
                onBackPressed()
            },
            {
                showNetworkDialog.value = false
                onBackPressed()
            },
        ) {
            Text(text = "네트워크 연결 상태를 확인하세요.")
        }
    }

    Scaffold(
        topBar = {
            HTTopAppBar(
                Modifier,
                true,
                true,
                onClickBackBtn = onBackPressed
            )
        },
        containerColor = Color.White
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color.White)
                .padding(padding)
                ,
            contentAlignment = Alignment.TopStart // WebView를 항상 최상단에 배치
        ){
            // A white layer behind the WebView, so empty areas stay white while the page loads.
            Box(modifier = Modifier.fillMaxSize().background(Color.White))
            AndroidView(
                factory = { _ ->
                    webView.apply {
                        this.webViewClient = webViewClient
                        this.webChromeClient = webChromeClient
                        this.addJavascriptInterface(bridge, "Mobile")

                        Logger.info("WebView URL : $url")
                        if(this.url.isNullOrEmpty()) this.loadUrl(loadUrl + param)
                    }
                },
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding), // 상태바, 네비바 영역이 여기 들어옵니다
                onRelease = {
                    pendingJob.value?.cancel() // 기존 타이머가 있을 경우 취소
                    if (isPageLoadingPending.value) isPageLoadingPending.value = false
                }
            )
            if (isPageLoadingPending.value) {
                HTBasicCircleIndicator(modifier = Modifier.align(Alignment.Center))
            }

            // Driven by ScanResultViewModel state that onPageFinished sets through
            // changeErrorReportButton.
            if(showBottomErrorReport.value) {
                Button(
                    onClick = moveToFakeReport,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter),
                    shape = RectangleShape,
                    content = errorReportButtonContent
                )
            }

            // Shown only when the route flag and the view-model flag are both set.
            if(fromNaverCollection && showNaverCollectionButton.value){
                NaverProgressDialog(
                    modifier = Modifier.align(Alignment.BottomEnd).padding(end = 8.dp, bottom = 56.dp),
                    activeNaverCollection.value,
                    failedNaverCollection.value,
                    continueTimer.value,
                    complete.value,
                    onClick = {
                        try{
                            // Does nothing while the redirect URL is null. A missing activity
                            // opens the store dialog, and any other exception is only logged.
                            naverRedirectUrl.value?.let { url ->
                                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            }
                        }catch (e: ActivityNotFoundException) {
                            showErrorDialog.value = true
                            Logger.error("네이버 앱 실행 실패 ${e.stackTraceToString()}")

                        }catch(e:Exception){
                            Logger.error("네이버 컬렉션 오류 ${e.stackTraceToString()}")
                        }},
                    onClickChanneling = {
                        try {
                            // Same launch as onClick, but only ActivityNotFoundException is caught
                            // here.
                            naverRedirectUrl.value?.let { url ->
                                context.startActivity( Intent(Intent.ACTION_VIEW, Uri.parse(url)) )
                            }
                        } catch (e: ActivityNotFoundException) {
                            showErrorDialog.value = true
                            Logger.error("네이버 앱 실행 실패 ${e.stackTraceToString()}")
                        }
                    },
                    onContinueTimer = { scanResultViewModel.isContinueTimer.value = it },
                    onChangeFailedState = {scanResultViewModel.onChangeFailedState(it)}
                )
            }

            // Confirm opens the store link from the market_naver string resource; dismiss only
            // closes the dialog.
            if(showErrorDialog.value){
                HTBasicDialog(
                    true,
                    true,
                    {
                        showErrorDialog.value = false
                        val naverMarket = context.resources.getString(R.string.market_naver)
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(naverMarket)))
                    },
                    {
                        showErrorDialog.value = false
                    },
                ) {
                    Text(text = "카드 결제 카드사 앱 오류")
                }
            }
        }
    }
}
