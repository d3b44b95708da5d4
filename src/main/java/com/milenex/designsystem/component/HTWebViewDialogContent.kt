/*
 * Builds a full-screen white dialog body with a close row above a WebView that opens one URL. The
 * caller supplies the URL, the dismiss callback and the DialogWebViewClient, which routes non-web
 * links out of the page. The content is drawn by calling the instance as an extension inside a
 * ColumnScope.
 */
package com.milenex.designsystem.component

import android.annotation.SuppressLint
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.milenex.designsystem.R

/**
 * Suppresses the lint warning raised by turning on JavaScript in the WebView settings below.
 */
@SuppressLint("SetJavaScriptEnabled")
class HTWebViewDialogContent(
    private val dialogWebViewClient: DialogWebViewClient,
    private val loadUrl: String,
    private val onDismiss: () -> Unit
) {
    /**
     * Because of the ColumnScope receiver, this can only be called where a ColumnScope is in
     * scope, such as inside a Column's content lambda.
     */
    @Composable
    operator fun ColumnScope.invoke(
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 닫기 버튼
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),

                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // Tapping the close icon only runs onDismiss; hiding the dialog is left to the
                // caller.
                Icon(
                    painter = painterResource(id = R.drawable.ic_baseline_close_24),
                    contentDescription = stringResource(id = R.string.whole_desc_sns_dialog),
                    modifier = Modifier.noInteractionClickable { onDismiss() }
                )
            }
            // 웹뷰 페이지
            // 팝업 화면 WebView 설정
            AndroidView(
                factory = { innerContext ->
                    return@AndroidView WebView(innerContext).apply {
                        // With wide viewport and overview mode together, the page lays out at its
                        // own declared width and is scaled to fit the view.
                        with(settings) {
                            domStorageEnabled = true
                            loadWithOverviewMode = true
                            javaScriptEnabled = true
                            useWideViewPort = true
                            builtInZoomControls = false
                            displayZoomControls = false
                            // Pages never load http subresources when the page itself is https.
                            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                            domStorageEnabled = true
                            // The cache is never used, so every load fetches fresh content.
                            cacheMode = WebSettings.LOAD_NO_CACHE
                            // Fixed at 100 percent, the page's text size ignores the system
                            // font-size setting.
                            textZoom = 100
                        }
                        // Link handling goes through the shared DialogWebViewClient, so http and
                        // https links stay in this view and other schemes leave it.
                        webViewClient = dialogWebViewClient
                        webChromeClient = WebChromeClient()
                        // The factory runs once when the view is created, and there is no update
                        // block, so later recompositions never reload the URL.
                        loadUrl(loadUrl)
                    }
                }
            )
        }
    }
}
