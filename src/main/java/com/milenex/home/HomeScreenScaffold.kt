/*
 * Lays out the home screen as a Material 3 scaffold with a white top app bar holding a tappable
 * notification icon, a snackbar host, and a body drawn by HomeScreenContent. The scaffold itself
 * reads only onClickNotificationList and snackBarHostState. Every other parameter passes through
 * unchanged to HomeScreenContent, including the web view objects, the drawer and sheet state, the
 * animated alphas and the MutableState flags. Any read or write of those flags therefore happens
 * in the caller or in HomeScreenContent, not here. Messages posted to the same snackBarHostState,
 * for example by showRouteSnackbar, appear in this host.
 */
package com.milenex.home

import android.content.Context
import android.webkit.WebView
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.milenex.data.CustomerCenterType
import com.milenex.data.TutorialType
import com.milenex.designsystem.R
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.designsystem.component.noInteractionClickable
import com.milenex.webview.HTJavaScriptBridge
import com.milenex.webview.HTWebChromeClient
import com.milenex.webview.HTWebViewClient
import com.milenex.webview.HTWebViewManager
import kotlinx.coroutines.CoroutineScope

/**
 * The opt-in is needed because the signature takes SheetState, an experimental Material 3 type.
 * The parameters pass MutableState and MutableInteractionSource objects rather than plain values.
 * This lets HomeScreenContent share live flags such as isMenuExpanded, showWebViewDialog or
 * webViewLoadUrl with whoever created them. Replacing one of them with a plain copied value would
 * break that link.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun HomeScreenScaffold(
    onClickNotificationList: () -> Unit,
    snackBarHostState: SnackbarHostState,
    webView: WebView,
    webViewManager: HTWebViewManager,
    webViewClient: HTWebViewClient,
    webChromeClient: HTWebChromeClient,
    javascriptBridge: HTJavaScriptBridge,
    backStackEntryId: String,
    drawerState: DrawerState,
    coroutineScope: CoroutineScope,
    sheetState: SheetState,
    screenName: String,
    homeMainUrl: String,
    emptyLocalStorageValues: MutableState<Boolean>,
    expandInteractionSource: MutableInteractionSource,
    isMenuExpanded: MutableState<Boolean>,
    context: Context,
    moveToCustomerCenter: (CustomerCenterType) -> Unit,
    distributionInteractionSource: MutableInteractionSource,
    animatedDistributionButtonAlpha: State<Float>,
    partnershipInteractionSource: MutableInteractionSource,
    animatedPartnershipButtonAlpha: State<Float>,
    animatedExpandButtonAlpha: State<Float>,
    showTutorialScreen: MutableState<Boolean>,
    selectTutorialType: MutableState<TutorialType>,
    showWebViewDialog: MutableState<Boolean>,
    webViewLoadUrl: MutableState<String?>,
) {
    // The content lambda's argument is the inner padding the scaffold computes for the top bar.
    // Forwarding it as innerPadding lets HomeScreenContent place its body below the bar. In the
    // bar, the notification icon is 24 dp, followed by an 8 dp spacer. Its click goes through
    // noInteractionClickable directly to onClickNotificationList, so the icon has no behavior of
    // its own beyond that callback.
    Scaffold(
        topBar = {
            HTTopAppBar(
                isBackButton = true,
                containerColor = Color.White,
                startLabelCallbacks = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_notification),
                        contentDescription = null,
                        modifier =
                            Modifier
                                .size(24.dp)
                                .noInteractionClickable(onClick = { onClickNotificationList() }),
                        tint = Color.Black,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                },
                isShowDivider = false,
            )
        },
        snackbarHost = {
            SnackbarHost(snackBarHostState)
        },
        content = {
            HomeScreenContent(
                innerPadding = it,
                webView = webView,
                webViewManager = webViewManager,
                webViewClient = webViewClient,
                webChromeClient = webChromeClient,
                javascriptBridge = javascriptBridge,
                backStackEntryId = backStackEntryId,
                drawerState = drawerState,
                coroutineScope = coroutineScope,
                sheetState = sheetState,
                screenName = screenName,
                homeMainUrl = homeMainUrl,
                emptyLocalStorageValues = emptyLocalStorageValues,
                expandInteractionSource = expandInteractionSource,
                isMenuExpanded = isMenuExpanded,
                context = context,
                moveToCustomerCenter = moveToCustomerCenter,
                distributionInteractionSource = distributionInteractionSource,
                animatedDistributionButtonAlpha = animatedDistributionButtonAlpha,
                partnershipInteractionSource = partnershipInteractionSource,
                animatedPartnershipButtonAlpha = animatedPartnershipButtonAlpha,
                animatedExpandButtonAlpha = animatedExpandButtonAlpha,
                showTutorialScreen = showTutorialScreen,
                selectTutorialType = selectTutorialType,
                showWebViewDialog = showWebViewDialog,
                webViewLoadUrl = webViewLoadUrl,
            )
        },
    )
}
