/*
 * Intercepts URL loads and page lifecycle events for the WebView screens, handing the non-web
 * schemes to other apps through Intents and forwarding everything else to optional callbacks. The
 * primary constructor collapses its aliased parameters into one field per event; each override
 * then calls super where it does, logs where relevant and invokes its field if set. intent: links
 * go through openIntentLink, which tries the target app and then a store page, and every launch
 * passes through startExternal, which reports whether an app took it.
 */
package com.milenex.webview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import java.net.URISyntaxException

/**
 * The screens' WebViewClient. intent:, tel:, mailto: and market: links are handled here; every
 * other link goes to the screen's URL callback (true = the screen took it, false = the WebView
 * loads it; no callback loads it).
 *
 * The screens spell the same parameter many ways, so each callback has several names: the first
 * one given wins. Positional order is (id, url callback, page started, page finished). A
 * page-finished callback's result is ignored (some screens end it with a coroutine launch).
 */
class HTWebViewClient(
    screenName: String? = null,
    shouldOverrideUrlLoading: ((WebView, WebResourceRequest) -> Boolean)? = null,
    onPageStarted: ((WebView, String, Bitmap?) -> Unit)? = null,
    onPageFinished: ((WebView, String) -> Any?)? = null,
    /** Main-frame load errors (the platform's legacy errorCode/description/failingUrl form). */
    onReceivedError: ((WebView, Int, String, String) -> Unit)? = null,
    onReceivedHttpError: ((WebView, WebResourceRequest, WebResourceResponse) -> Unit)? = null,
    /** Any resource's load error, sub-resources included. */
    onPageStartedReceivedError: ((WebView, WebResourceRequest, WebResourceError) -> Unit)? = null,
    onPageStartedReceivedHttpError: ((WebView, WebResourceRequest, WebResourceResponse) -> Unit)? = null,
    tag: String? = null,
    TAG: String? = null,
    name: String? = null,
    screenPath: String? = null,
    screenTag: String? = null,
    webScreen: String? = null,
    HT_WEB_VIEW_ID: String? = null,
    onShouldOverrideUrlLoading: ((WebView, WebResourceRequest) -> Boolean)? = null,
    onOverrideUrlLoading: ((WebView, WebResourceRequest) -> Boolean)? = null,
    onOverrideUrl: ((WebView, WebResourceRequest) -> Boolean)? = null,
    shouldOverrideUrl: ((WebView, WebResourceRequest) -> Boolean)? = null,
    shouldOverrideUrlLoadingCallback: ((WebView, WebResourceRequest) -> Boolean)? = null,
    shouldOprideOverrideUrlLoading: ((WebView, WebResourceRequest) -> Boolean)? = null,
    onUrlRequest: ((WebView, WebResourceRequest) -> Boolean)? = null,
    onRequest: ((WebView, WebResourceRequest) -> Boolean)? = null,
    handleRequest: ((WebView, WebResourceRequest) -> Boolean)? = null,
    urlLoadingFunc: ((WebView, WebResourceRequest) -> Boolean)? = null,
    onPageAction: ((WebView, WebResourceRequest) -> Boolean)? = null,
    onPageStart: ((WebView, String, Bitmap?) -> Unit)? = null,
    onPageFinish: ((WebView, String) -> Any?)? = null,
    onFinished: ((WebView, String) -> Any?)? = null,
    onPageFinishedCallback: ((WebView, String) -> Any?)? = null,
    onPageLoaded: ((WebView, String) -> Any?)? = null,
    onWebPageFinished: ((WebView, String) -> Any?)? = null,
    pageFinishFunc: ((WebView, String) -> Any?)? = null,
    _onReceivedError: ((WebView, Int, String, String) -> Unit)? = null,
) : WebViewClient() {

    /** For screens whose onReceivedError takes the (view, request, error) form. */
    constructor(
        screenName: String? = null,
        shouldOverrideUrlLoading: ((WebView, WebResourceRequest) -> Boolean)? = null,
        onPageFinished: ((WebView, String) -> Any?)? = null,
        onReceivedError: (WebView, WebResourceRequest, WebResourceError) -> Unit,
        onReceivedHttpError: ((WebView, WebResourceRequest, WebResourceResponse) -> Unit)? = null,
    ) : this(
        screenName,
        shouldOverrideUrlLoading,
        onPageFinished = onPageFinished,
        onReceivedHttpError = onReceivedHttpError,
        onPageStartedReceivedError = onReceivedError,
    )

    // Empty strings count as absent, so the id is the first non-empty name in this list order,
    // else LOG_TAG.
    private val id = listOf(screenName, tag, TAG, name, screenPath, screenTag, webScreen, HT_WEB_VIEW_ID)
        .firstOrNull { !it.isNullOrEmpty() } ?: LOG_TAG
    // Resolved once at construction; the elvis order decides which callback wins when a screen
    // passes two, and null leaves every ordinary URL to the WebView.
    private val urlCallback = shouldOverrideUrlLoading ?: onShouldOverrideUrlLoading ?: onOverrideUrlLoading
        ?: onOverrideUrl ?: shouldOverrideUrl ?: shouldOverrideUrlLoadingCallback ?: shouldOprideOverrideUrlLoading
        ?: onUrlRequest ?: onRequest ?: handleRequest ?: urlLoadingFunc ?: onPageAction
    private val pageStarted = onPageStarted ?: onPageStart
    private val pageFinished = onPageFinished ?: onPageFinish ?: onFinished ?: onPageFinishedCallback
        ?: onPageLoaded ?: onWebPageFinished ?: pageFinishFunc
    // The secondary constructor routes its request/error callback to resourceError, never here.
    private val mainFrameError = onReceivedError ?: _onReceivedError
    private val resourceError = onPageStartedReceivedError
    private val httpError = onReceivedHttpError ?: onPageStartedReceivedHttpError

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val uri = request.url
        Log.d(LOG_TAG, "[$id] URL 요청: $uri")
        val context = view.context
        // Schemes are compared in lowercase, so TEL: or Intent: links are caught too; a Uri with
        // no scheme falls to the else branch.
        return when (uri.scheme?.lowercase()) {
            "intent" -> {
                // These branches return true whether or not an app opened, so the WebView never
                // tries to load these schemes itself.
                openIntentLink(context, uri.toString())
                true
            }
            "tel" -> {
                startExternal(context, Intent(Intent.ACTION_DIAL, uri))
                true
            }
            "mailto" -> {
                startExternal(context, Intent(Intent.ACTION_SENDTO, uri))
                true
            }
            "market" -> {
                startExternal(context, Intent(Intent.ACTION_VIEW, uri))
                true
            }
            else -> urlCallback?.invoke(view, request) ?: false
        }
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // A null url reaches the callback as an empty string.
        pageStarted?.invoke(view, url.orEmpty(), favicon)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        // Runs after super, with a null url turned into an empty string as in onPageStarted.
        pageFinished?.invoke(view, url.orEmpty())
    }

    /** The platform calls this for main-frame errors only (from the request/error form below). */
    @Deprecated("Deprecated in Java")
    override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
        // Logged even when no callback is set; a null description or failingUrl reaches the
        // callback as an empty string.
        Log.w(LOG_TAG, "[$id] 로딩 에러 $errorCode $description: $failingUrl")
        mainFrameError?.invoke(view, errorCode, description.orEmpty(), failingUrl.orEmpty())
    }

    // The super call is what drives the legacy overload above, so removing it would silence
    // mainFrameError; for a main-frame failure mainFrameError runs first, then resourceError.
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        resourceError?.invoke(view, request, error)
    }

    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        // No log here, unlike load errors; HTTP status errors reach httpError after super.
        super.onReceivedHttpError(view, request, errorResponse)
        httpError?.invoke(view, request, errorResponse)
    }

    /**
     * Opens the app an intent: link names; without that app, its store page: the link's
     * http(s) or market: browser_fallback_url, else market://details?id=<package>.
     */
    private fun openIntentLink(context: Context, url: String) {
        // URI_INTENT_SCHEME reads the intent: form, taking package, action, categories and extras
        // such as browser_fallback_url from its fragment.
        val intent = try {
            Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        } catch (e: URISyntaxException) {
            Log.w(LOG_TAG, "[$id] 잘못된 intent 링크: $url", e)
            // A malformed link is logged and dropped; shouldOverrideUrlLoading still returns true,
            // so nothing loads.
            return
        }
        // A page may not pick an explicit component of this or another app.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        // With component and selector cleared, only action, data, package and categories pick the
        // target, and BROWSABLE limits it to activities that accept links.
        intent.component = null
        intent.selector = null
        // Stops at the first successful launch; a store page is tried only when no activity takes
        // the intent.
        if (startExternal(context, intent)) return

        val storeUrl = intent.getStringExtra("browser_fallback_url")
            ?.takeIf { Uri.parse(it).scheme?.lowercase() in setOf("http", "https", "market") }
            ?: intent.`package`?.let { "market://details?id=$it" }
            ?: return
        // The store launch also goes through startExternal, so a device with no app for the store
        // Uri only logs.
        startExternal(context, Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)).addCategory(Intent.CATEGORY_BROWSABLE))
    }

    /** false when no app takes the intent. */
    private fun startExternal(context: Context, intent: Intent): Boolean = try {
        // NEW_TASK is added to the given intent itself, so a launch also works when view.context
        // is not an Activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    } catch (e: ActivityNotFoundException) {
        // Only ActivityNotFoundException becomes false; any other exception from startActivity
        // propagates to the caller.
        Log.w(LOG_TAG, "[$id] 실행할 앱 없음: $intent")
        false
    }

    companion object {
        private const val LOG_TAG = "HTWebViewClient"
    }
}
