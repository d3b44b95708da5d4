/*
 * Shows the community main list in a WebView that this screen gets from HTWebViewManager, and
 * turns that page's link taps into app navigation. Network state flows from
 * NetworkConnectivityObserver into a retry dialog, and WebView connect or timeout errors open the
 * same dialog. Page-script calls to login, sign-up and my page reach the navigation lambdas
 * through HTJavaScriptBridge. A floating write button reads the stored login flag and opens either
 * the write-type dialog or a login prompt. GenuineCommunityRoute forwards its arguments unchanged
 * to GenuineCommunityScreen.
 */
package com.milenex.genuinecommunity

import android.annotation.SuppressLint
import android.util.Log
import android.webkit.WebViewClient
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.milenex.communitywrite.component.GenuineCommunityWriteDialog
import com.milenex.data.CommunityType
import com.milenex.data.LoginType
import com.milenex.designsystem.component.HTBasicDialog
import com.milenex.designsystem.theme.HTTypography
import com.milenex.designsystem.theme.hiddenTagMainBlack
import com.milenex.designsystem.theme.hiddenTagWhite
import com.milenex.network.ConnectivityObserver
import com.milenex.network.NetworkConnectivityObserver
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.webview.HTJavaScriptBridge
import com.milenex.webview.HTWebChromeClient
import com.milenex.webview.HTWebViewClient
import com.milenex.webview.HTWebViewManager

/**
 * Used as the screen name for the WebView client, the chrome client and the bridge, and as the tag
 * passed to the WebView manager.
 */
private const val tag = "GenuineCommunityScreen"

/**
 * The prefix that separates the main list from every other community page in the URL routing
 * below.
 */
private const val COMMUNITY_MAIN_URL = "https://www.genuine-board.example:8050/community/mainList"

@SuppressLint("JavascriptInterface")
@Composable
internal fun GenuineCommunityScreen(
    backStackEntryId: String,
    padding: PaddingValues,
    reloadKey: Int,
    moveToCommunityDetail: (type: CommunityType, url: String) -> Unit,
    moveToCommonWebView: (url: String) -> Unit,
    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (eml: LoginType, loginId: String?) -> Unit,
    moveToCommunityWrite : (CommunityType) -> Unit
) {
    // Opened only by the write button, and only when the stored login flag is true.
    var showCommunityWriteDialog by remember { mutableStateOf(false) }
    // Opened by the write button when the stored login flag is missing or false.
    var showLoginDialog by remember { mutableStateOf(false) }

    val context = LocalContext.current
    val webViewManager  = HTWebViewManager.getInstance(context)
    // Only ever set to false, when a page finishes loading.
    val isLoading = remember { mutableStateOf(false) }
    // Keys the reload effect below, so a new reloadKey from the caller restarts it.
    val currentReloadKey by rememberUpdatedState(reloadKey)

    /* Network Connection Check */
    val networkConnectivityObserver = NetworkConnectivityObserver.getInstance(context = context.applicationContext)
    val networkObserver = networkConnectivityObserver.flow
    // Starts from a direct check of the current state, so the first frame has a real status before
    // the flow emits.
    val networkStatus by networkObserver.collectAsState(networkConnectivityObserver.checkCurrentNetworkState())
    // The starting value covers a screen that opens while offline. Later drops are caught by the
    // effect below, because this initial value is not recomputed after the first composition.
    var showNetworkDialog by remember { mutableStateOf(networkStatus == ConnectivityObserver.NetworkConnectStatus.Unavailable
            || networkStatus == ConnectivityObserver.NetworkConnectStatus.Lost) }

    // Runs again on each status change and raises the dialog for Unavailable or Lost. A return to
    // Available does not close it, so the user still dismisses or retries.
    LaunchedEffect(networkStatus) {
        if ((networkStatus == ConnectivityObserver.NetworkConnectStatus.Unavailable || networkStatus == ConnectivityObserver.NetworkConnectStatus.Lost) && !showNetworkDialog) {
            showNetworkDialog = true
        }
    }

    // Takes a String to fit the bridge's callback shape, but ignores it. Keying remember on
    // moveToLogin keeps the same lambda until the caller passes a new one.
    val onLogin = remember(moveToLogin) {
        { _: String ->
            moveToLogin()
        }
    }

    val onSignUp = remember(moveToSignUp) {
        {
            // Sign-up from the page always uses the EMAIL type with an empty login id.
            moveToSignUp(LoginType.EMAIL, "")
        }
    }

    val onMyPage = remember(moveToMyPage) {
        {
            moveToMyPage()
        }
    }

    // Built again on every recomposition, but only the instance present when the AndroidView
    // factory runs is attached below.
    val bridge =
        HTJavaScriptBridge(tag, onLogin, onSignUp, onMyPage)

    // Like the bridge, only the instance present at factory time becomes the WebView's client, so
    // the lambdas it captures come from that composition.
    val client =
        HTWebViewClient(
            screenName = tag,
            onPageAction = { view, req ->
                val url = req?.url.toString()

                if(url.contains("/community") && !url.startsWith(COMMUNITY_MAIN_URL)){
                    // Falls back to TRADE when fromUrlPath finds no match. For example, a URL
                    // containing "/community" but no path that fromUrlPath recognizes still opens
                    // the detail screen as TRADE.
                    var communityType = CommunityType.fromUrlPath(url)
                    if(communityType == null) communityType = CommunityType.TRADE

                    Log.d("TAG", "[${tag}] : $url / ${communityType}")
                    moveToCommunityDetail(communityType, url)
                    true
                }else if (url.startsWith(COMMUNITY_MAIN_URL)
                ) {
                    // The main list is the only case that returns false and is not routed to
                    // another screen. Every other URL returns true after navigating.
                    false
                } else {
                    // Any URL without "/community" goes to the common WebView screen.
                    moveToCommonWebView(url)
                    true
                }
            },
            onPageStart = { _, _, _ -> },
            onPageFinished = { webView, _ ->
                isLoading.value = false
            },
            onReceivedError = { view, errorCode, description, failingUrl ->
                if ((errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_TIMEOUT)
                    && !showNetworkDialog
                ){
                    // Only connect and timeout errors raise the network dialog. Other error codes
                    // are ignored here.
                    showNetworkDialog = true
                }
            }
        )

    // Attached to the WebView in the AndroidView factory, together with the client.
    val chromeClient = HTWebChromeClient(screenName = tag)

    // remember keeps one WebView for this composition. The manager is asked only once, with the
    // back-stack entry id and the main-list URL.
    val webView =     remember {
        webViewManager.getOrCreateWebView(backStackEntryId = backStackEntryId,tag = tag, url = COMMUNITY_MAIN_URL)}


    if (showNetworkDialog) {
        // No cancel button. Confirm closes the dialog and reloads the WebView, and dismiss only
        // closes it.
        HTBasicDialog(
            showCancel = false,
            showDismiss = true,
            onConfirm = {
                showNetworkDialog = false
                webView.reload()
            },
            onDismiss = { showNetworkDialog = false },
            title = { Text(
                text = stringResource(id = R.string.common_network_error_message),
                style = HTTypography.bodyLarge.copy(
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W500
                )
            ) }
        )
    }

    if(showCommunityWriteDialog){
        // Picking a type navigates to the write screen and then closes the dialog.
        GenuineCommunityWriteDialog(
            onDismiss = { showCommunityWriteDialog = false },
            onClickWriteType = { communityType ->
                Log.d("GenuineWrite", communityType.toString())
                moveToCommunityWrite(communityType)
                showCommunityWriteDialog = false
            }
        )
    }

    if (showLoginDialog) {
        // Confirm calls moveToLogin and leaves showLoginDialog unchanged. Only dismiss sets it
        // back to false.
        HTBasicDialog(
            showCancel = true,
            showDismiss = true,
            onConfirm = {
                moveToLogin()
            },
            onDismiss = { showLoginDialog = false },
            title = { Text(
                text = stringResource(R.string.common_no_login_message),
                style = HTTypography.bodyLarge.copy(
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W500
                )
            ) }
        )
    }

    // Runs once when the screen enters composition and again each time reloadKey changes, so the
    // page reloads in both cases.
    LaunchedEffect(currentReloadKey) {
        webView.reload()
    }

    Scaffold(
        topBar = {
            if(CuratorApplication.isDebug){
                // A strip that shows the build version, drawn only when CuratorApplication.isDebug
                // is true.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(50.dp)
                        .background(Color.DarkGray)
                ) {
                    Text(
                        text = BuildConfig.version.toString(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        color = hiddenTagWhite,
                    )
                }
            }
        },
        content = { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(padding),
                contentAlignment = Alignment.TopStart
            ) {

                // The factory runs only when this AndroidView is first created, so the client,
                // chrome client and bridge are attached to the remembered WebView just once.
                AndroidView(
                    factory = {
                        with(webView) {
                            webViewClient = client
                            webChromeClient = chromeClient
                            // Page scripts reach the bridge under the name "Bridge".
                            // HTJavaScriptBridge decides which of the login, sign-up and my-page
                            // lambdas each call uses.
                            addJavascriptInterface(bridge, "Bridge")
                            this
                        }
                    },
                    modifier = Modifier.fillMaxSize()
                )

                // The write button sits at the bottom-right corner, drawn over the WebView and
                // inset by 20 dp.
                Column(
                    modifier = Modifier
                        .width(IntrinsicSize.Min)
                        .padding(20.dp)
                        .align(Alignment.BottomEnd),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Distribute Button
                    val interactionSource = remember { MutableInteractionSource() }
                    // Press state from this source drives the button's alpha.
                    val isPressed by interactionSource.collectIsPressedAsState()
                    // Animates between 0.8 at rest and 1.0 while pressed.
                    val alpha by animateFloatAsState(if (isPressed) 1f else 0.8f, label = "alphaDistButton")

                    // Reads "login_flag" from shared preferences on each click, with false as the
                    // default. A missing value therefore shows the login prompt instead of the
                    // write-type dialog.
                    Button(
                        onClick = {
                            if(HTSharedPreference.getSharedPreference(context, "login_flag", false))    showCommunityWriteDialog = true
                            else            showLoginDialog = true
                        },
                        modifier = Modifier
                            .size(48.dp)
                            .alpha(alpha),
                        shape = CircleShape,
                        colors = ButtonDefaults.buttonColors(containerColor = hiddenTagMainBlack),
                        contentPadding = PaddingValues(4.dp),
                        interactionSource = interactionSource,
                    ) {
                        // The icon is 24 dp inside a 48 dp circular button with 4 dp of content
                        // padding.
                        Icon(
                            painter = painterResource(id = R.drawable.ic_write),
                            contentDescription = "4C 배포",
                            tint = hiddenTagWhite,
                            modifier = Modifier.size(24.dp),
                        )
                    }
                }
            }
        }
    )
}

@Composable
internal fun GenuineCommunityRoute(
    backStackEntryId: String,
    padding: PaddingValues,
    reloadKey: Int,
    moveToCommunityDetail: (type: CommunityType, url: String) -> Unit,
    moveToCommonWebView: (url: String) -> Unit,
    moveToMyPage: () -> Unit,
    moveToLogin: () -> Unit,
    moveToSignUp: (eml: LoginType, loginId: String?) -> Unit,
    moveToCommunityWrite : (CommunityType) -> Unit
) {
    // Passes every argument in the same order as the screen's parameters, with no change.
    GenuineCommunityScreen(backStackEntryId,padding, reloadKey, moveToCommunityDetail, moveToCommonWebView, moveToMyPage, moveToLogin, moveToSignUp, moveToCommunityWrite)
}
