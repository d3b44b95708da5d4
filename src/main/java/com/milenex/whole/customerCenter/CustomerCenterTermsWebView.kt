/*
 * Shows a terms page in an embedded WebView under a top app bar with a back button. A single
 * remembered WebView is shared by the back handler, the AndroidView factory and the dispose step,
 * so all three act on the same instance. When the screen leaves composition, the HTWebViewManager
 * saves the view's state and then disables its cache.
 */
package com.milenex.whole.customerCenter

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

@Composable
fun CustomerCenterTermsWebView(
    padding: PaddingValues,
    urlString: String,
    onBackPressed: () -> Unit
) {
    val context = LocalContext.current
    // remember keeps one WebView across recompositions; without it, the back handler and dispose
    // step could hold a different view than the one the factory attached.
    val webView = remember { WebView(context) }
    val webCacheManager = HTWebViewManager.getInstance(context)
    
    // This screen holds the flag, and the handler reads it and changes it through the callback.
    var isNavigating by remember { mutableStateOf(false) }
    DebouncedBackHandler(
        isNavigating = isNavigating,
        onNavigatingChange = { isNavigating = it },
        webView = webView,
        onBackPressed = onBackPressed
    )
    // With the Unit key, the URL is logged once on entry, not again when urlString changes.
    LaunchedEffect(Unit) {
        Log.d("WebView", urlString)
    }

    DisposableEffect(Unit) {
        onDispose {
            // State is saved before the cache is disabled.
            webCacheManager.saveWebViewState(webView)
            webCacheManager.disableCacheForWebView(webView)
        }
    }

    Scaffold(
        topBar = {
            HTTopAppBar(
                onBackClick = { onBackPressed() },
                showBackButton = true
            )
        }
    ) { inner ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(inner),
            contentAlignment = Alignment.TopStart
        ) {
            // factory runs only once, while update runs on recomposition with the current
            // urlString.
            AndroidView(
                factory = { 
                    customerCenterWebViewFactory(webView,"CustomerCenterTermsScreen", webCacheManager, urlString) 
                },
                modifier = Modifier.fillMaxSize(),
                update = { view -> customerCenterWebViewUpdate(view, urlString) }
            )
        }
    }
}
