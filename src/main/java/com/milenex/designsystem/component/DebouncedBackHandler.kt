package com.milenex.designsystem.component

import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The caller owns isNavigating and must feed onChangeNavigateState back into it; otherwise presses
 * are never blocked.
 */
@Composable
fun DebouncedBackHandler(
    isNavigating: Boolean = false,
    onChangeNavigateState: (Boolean) -> Unit = {},
    debounceTime: Long = 500L,
    webView: WebView? = null,
    onBackPressed: () -> Unit,
) {
    val scope = rememberCoroutineScope()

    // Keyed on every input so the lambda never acts on a stale isNavigating or webView.
    val onBack = remember(
        isNavigating,
        onChangeNavigateState,
        scope,
        debounceTime,
        webView,
        onBackPressed,
    ) {
        {
            if (!isNavigating) {
                onChangeNavigateState(true)
                // Wait before navigating back so repeated presses are ignored
                scope.launch {
                    delay(debounceTime)
                    // WebView history is used up before leaving the screen.
                    if (webView != null) {
                        if (webView.canGoBack()) {
                            webView.goBack()
                        } else {
                            onBackPressed()
                        }
                    } else {
                        onBackPressed()
                    }
                    // Clearing the flag only after acting accepts the next press.
                    onChangeNavigateState(false)
                }
            }
        }
    }

    BackHandler(
        enabled = !isNavigating,
        onBack = onBack,
    )
}
