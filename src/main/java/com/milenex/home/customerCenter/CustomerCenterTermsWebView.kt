/*
 * Shows a terms page in a WebView under a top app bar. One remembered WebView is shared by the
 * back handler, the view factory and the dispose step. It is registered with the shared manager
 * when the view is created and unregistered when the composable leaves composition.
 */
package com.milenex.home.customerCenter

import android.util.Log
import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.milenex.designsystem.component.DebouncedBackHandler
import com.milenex.designsystem.component.HTTopAppBar
import com.milenex.webview.HTWebViewManager
import com.milenex.webview.initWithDefaultSettings

@Composable
internal fun CustomerCenterTermsWebView(
    padding: PaddingValues,
    urlString : String,
    onBackPressed: () -> Unit
){
    val context = LocalContext.current
    // remember keeps a single WebView across recompositions, so registering and unregistering act
    // on the same instance.
    val webView = remember { WebView(context) }
    val webViewManager = HTWebViewManager.getInstance(context)
    // Passed to the back handler with its setter so that handler can read and change whether a
    // back navigation is underway.
    var isNavigatingBack by remember { mutableStateOf(false) }

    DebouncedBackHandler(
        isNavigating = isNavigatingBack,
        setIsNavigating = { isNavigatingBack = it },
        onBackPressed = onBackPressed,
        webView = webView
    )

    // The Unit key runs this only once, on first composition.
    LaunchedEffect(Unit) {
        Log.d("WebView" , urlString)
    }

    // With a Unit key, onDispose runs only when the screen leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            webViewManager.unregisterWebView(webView)
        }
    }

    Scaffold(
        topBar = {
            HTTopAppBar(
                titleStartPadding = true,
                onNavigationClick = onBackPressed
            )
        },
        content = { innerpadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(innerpadding),
                contentAlignment = Alignment.TopStart
            ){
                AndroidView(
                    factory = {
                        webView.initWithDefaultSettings("CustomerCenterTermsScreen")
                        webViewManager.registerWebView(webView)
                        webView.loadUrl("https://www.app-host.example$urlString")
                        webView
                    },
                    modifier = Modifier.fillMaxSize(),
                    update = {
                        it.loadUrl("https://www.app-host.example$urlString")
                    }
                )
            }
        }
    )
}
