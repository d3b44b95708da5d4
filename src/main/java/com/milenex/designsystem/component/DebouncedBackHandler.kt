package com.milenex.designsystem.component

import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * isEnabled is true while a back navigation is under way, and presses are ignored then. The caller
 * owns it and must feed onChangeNavigateState back into it; otherwise presses are never blocked.
 *
 * Callers name the parameters in several ways, each group meaning one thing:
 * - isEnabled: also isNavigating, enabled, shouldBlockBackEvent, shouldTriggerBackNavigation, exit
 *   (any true counts);
 * - onChangeNavigateState: also onEnabledChange, onBackPressDoneChange, setIsBackHandlerEnabled,
 *   setIsNavigating, onStateChange, setEnabled, updateBackHandlerAction,
 *   onBackNavigationTriggered, setEnable, onBackPress, onNavigatingChange, onExitChanged;
 * - webView: also nowWebView, perfLogView;
 * - onBackPressed: also onExit, onBack, backPressed, backEventPopBackStack, onBackClick.
 */
@Composable
fun DebouncedBackHandler(
    isEnabled: Boolean = false,
    onChangeNavigateState: ((Boolean) -> Unit)? = null,
    debounceTime: Long = 500L,
    webView: WebView? = null,
    isNavigating: Boolean = false,
    enabled: Boolean = false,
    shouldBlockBackEvent: Boolean = false,
    shouldTriggerBackNavigation: Boolean = false,
    exit: Boolean = false,
    onEnabledChange: ((Boolean) -> Unit)? = null,
    onBackPressDoneChange: ((Boolean) -> Unit)? = null,
    setIsBackHandlerEnabled: ((Boolean) -> Unit)? = null,
    setIsNavigating: ((Boolean) -> Unit)? = null,
    onStateChange: ((Boolean) -> Unit)? = null,
    setEnabled: ((Boolean) -> Unit)? = null,
    updateBackHandlerAction: ((Boolean) -> Unit)? = null,
    onBackNavigationTriggered: ((Boolean) -> Unit)? = null,
    setEnable: ((Boolean) -> Unit)? = null,
    onBackPress: ((Boolean) -> Unit)? = null,
    onNavigatingChange: ((Boolean) -> Unit)? = null,
    onExitChanged: ((Boolean) -> Unit)? = null,
    nowWebView: WebView? = null,
    perfLogView: WebView? = null,
    onExit: (() -> Unit)? = null,
    onBack: (() -> Unit)? = null,
    backPressed: (() -> Unit)? = null,
    backEventPopBackStack: (() -> Unit)? = null,
    onBackClick: (() -> Unit)? = null,
    onBackPressed: (() -> Unit)? = null,
) {
    DebouncedBackHandlerImpl(
        isNavigating = isEnabled || isNavigating || enabled || shouldBlockBackEvent ||
            shouldTriggerBackNavigation || exit,
        onChangeNavigateState = onChangeNavigateState ?: onEnabledChange ?: onBackPressDoneChange
            ?: setIsBackHandlerEnabled ?: setIsNavigating ?: onStateChange ?: setEnabled
            ?: updateBackHandlerAction ?: onBackNavigationTriggered ?: setEnable ?: onBackPress
            ?: onNavigatingChange ?: onExitChanged ?: {},
        debounceTime = debounceTime,
        webView = webView ?: nowWebView ?: perfLogView,
        onBackPressed = onBackPressed ?: onExit ?: onBack ?: backPressed ?: backEventPopBackStack
            ?: onBackClick ?: {},
    )
}

@Composable
private fun DebouncedBackHandlerImpl(
    isNavigating: Boolean,
    onChangeNavigateState: (Boolean) -> Unit,
    debounceTime: Long,
    webView: WebView?,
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
