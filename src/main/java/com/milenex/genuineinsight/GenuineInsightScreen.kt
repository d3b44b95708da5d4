/*
 * Shows a community page inside a WebView and turns its link clicks, bridge calls and a floating
 * write button into native navigation through the caller's callbacks. GenuineInsightRoute only
 * forwards to GenuineInsightScreen, which builds a JavaScript bridge, a WebViewClient that sorts
 * clicked URLs by the base URL, and a chrome client, then attaches all three to a WebView obtained
 * from HTWebViewManager. Dialog visibility lives in remembered MutableState flags that the button,
 * dialogs and URL handler flip. Both the write button and the write dialog's completion read the
 * "login_flag" preference, and either continue or show a login prompt.
 */
package com.milenex.genuineinsight

import android.webkit.WebView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Scaffold
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.milenex.data.CommunityType
import com.milenex.data.LoginType
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.theme.HiddenTagLightBlue
import com.milenex.genuineinsight.component.GenuineInsightWriteDialog
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.webview.HTJavaScriptBridge
import com.milenex.webview.HTWebChromeClient
import com.milenex.webview.HTWebViewClient
import com.milenex.webview.HTWebViewManager

/**
 * Passes every argument through unchanged and holds no state of its own.
 */
@Composable
internal fun GenuineInsightRoute(
    padding: PaddingValues,
    moveToCommunityDetail: (CommunityType, postId: String) -> Unit,
    moveToCommonWebView: (webUrl: String) -> Unit,
    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (type: LoginType, email: String?) -> Unit,
    moveToFakeReport: () -> Unit,
) {
    GenuineInsightScreen(
        padding = padding,
        moveToCommunityDetail = moveToCommunityDetail,
        moveToCommonWebView = moveToCommonWebView,
        moveToMyPage = moveToMyPage,
        moveToLogin = moveToLogin,
        moveToSignUp = moveToSignUp,
        moveToFakeReport = moveToFakeReport,
    )
}

@Composable
fun GenuineInsightScreen(
    padding: PaddingValues,
    moveToCommunityDetail: (CommunityType, postId: String) -> Unit,
    moveToCommonWebView: (webUrl: String) -> Unit,
    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (type: LoginType, email: String?) -> Unit,
    moveToFakeReport: () -> Unit,
) {
    // Serves as the group key and web id for the WebView lookup, and is handed to the bridge and
    // both clients.
    val screenPath = "GenuineInsightScreen"
    // baseUrl is both the page loaded and the prefix that decides which links stay inside this
    // WebView.
    val baseUrl = "https://www.insight-host.example:8050/community/genuineInsight"

    // Set to true by the pen button when logged in, and back to false by the write dialog's
    // onAction.
    val showCommunityWriteDialog: MutableState<Boolean> = remember { mutableStateOf(false) }
    val visibleCommunityWriteDialog: MutableState<Boolean> = remember { mutableStateOf(false) }
    // Raised from two places, the pen button and the write dialog's completion, whenever
    // "login_flag" reads false, and cleared only by dismissing the prompt.
    val showLoginStateDialog: MutableState<Boolean> = remember { mutableStateOf(false) }

    val context = LocalContext.current
    val webViewManager = HTWebViewManager.getInstance(context)

    val isRefreshing: MutableState<Boolean> = remember { mutableStateOf(false) }

    // Page sign-up requests always use the email login type with an empty string, not null, as the
    // email.
    val javaScriptBridge = HTJavaScriptBridge(
        screenPath = screenPath,
        onLogin = { moveToLogin() },
        onSignUp = { moveToSignUp(LoginType.EMAIL, "") },
        onMyPage = { moveToMyPage() },
    )

    val webViewClient = HTWebViewClient(
        screenPath = screenPath,
        // Community posts open in the detail screen, other pages outside this one in the common web view
        onOverrideUrl = { view, request ->
            val requestUrl = request?.url.toString()
            when {
                requestUrl.contains("/community") && !requestUrl.startsWith(baseUrl) -> {
                    // An unrecognised path falls back to FAKE_CASES, and the whole URL, not a
                    // parsed id, is passed as the postId.
                    val communityType = CommunityType.fromUrlPath(requestUrl) ?: CommunityType.FAKE_CASES
                    moveToCommunityDetail(communityType, requestUrl)
                    true
                }

                // Anything else outside the base URL, including other hosts, goes to the common
                // web view after the write-dialog flag is lowered.
                !requestUrl.startsWith(baseUrl) -> {
                    visibleCommunityWriteDialog.value = false
                    moveToCommonWebView(requestUrl)
                    true
                }

                else -> {
                    // Only URLs starting with baseUrl return false, leaving the load to the
                    // WebView.
                    false
                }
            }
        },
        onPageFinished = { _, _ -> isRefreshing.value = false },
    )

    val webChromeClient = HTWebChromeClient(screenPath = screenPath)

    // Remembered so recompositions keep the same WebView; the manager is asked with screenPath for
    // both keys.
    val webView: WebView = remember {
        webViewManager.getOrCreateWebView(
            groupKey = screenPath,
            webId = screenPath,
            baseUrl = baseUrl,
        )
    }

    if (showCommunityWriteDialog.value) {
        GenuineInsightWriteDialog(
            onAction = { showCommunityWriteDialog.value = false },
            onComplete = { _ ->
                if (HTSharedPreference.getSharedPreference(context, "login_flag", false)) {
                    moveToFakeReport()
                } else {
                    showLoginStateDialog.value = true
                }
            },
        )
    }

    if (showLoginStateDialog.value) {
        HTBasicDialog(
            isVisible = true,
            isDismissAction = true,
            onConfirm = { moveToLogin() },
            onDismiss = { showLoginStateDialog.value = false },
        ) {
            Text(text = "로그인 알림")
        }
    }

    // The caller's padding is applied first, then the Scaffold's own inner padding.
    Scaffold { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(innerPadding),
        ) {
            // The clients and bridge are attached when the factory builds the view; page scripts
            // reach the bridge under the name "Bridge".
            AndroidView(
                factory = {
                    webView.apply {
                        this.webViewClient = webViewClient
                        this.webChromeClient = webChromeClient
                        addJavascriptInterface(javaScriptBridge, "Bridge")
                    }
                },
                modifier = Modifier.fillMaxSize(),
            )

            // Drawn after the WebView in the Box, so it floats over the page at the bottom-end
            // corner.
            IconButton(
                onClick = {
                    if (HTSharedPreference.getSharedPreference(context, "login_flag", false)) {
                        showCommunityWriteDialog.value = true
                    } else {
                        showLoginStateDialog.value = true
                    }
                },
                modifier = Modifier
                    .padding(24.dp)
                    .size(48.dp)
                    .align(Alignment.BottomEnd)
                    .background(
                        HiddenTagLightBlue, RoundedCornerShape(16.dp)
                    ),
                colors = IconButtonDefaults.iconButtonColors(
                    HiddenTagLightBlue
                ),
            ) {
                Image(
                    painter = painterResource(R.drawable.pen_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(18.dp),
                )
            }
        }
    }
}
