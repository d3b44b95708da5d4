/*
 * Hosts one chat room in a WebView and works out which chat page to open from the starting intent.
 * onCreate wires the back button, the system back and the ad. It then sets up the WebView's
 * clients and JavaScript bridge, and loads roomUrl once. roomUrl takes a direct link, or builds
 * the personal or trade chat page; for a room started from the list, it appends the ids that
 * roomParameters reads back from preferences. After every finished page load the helper writes the
 * user's details into localStorage, and goBack is the only exit for both back routes.
 */
package com.milenex.chatdetail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.milenex.chatdetail.helper.WebViewHelper
import com.milenex.data.ChatListType
import com.milenex.data.PersonalChatListItem
import com.milenex.data.TradeChatListItem
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.R
import com.milenex.smarthologram.network.ConfigURL
import com.milenex.webview.HTJavaScriptBridge
import com.milenex.webview.HTWebChromeClient
import com.milenex.webview.HTWebViewClient
import com.milenex.webview.initWithDefaultSettings
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.serialization.json.Json

/**
 * The chat room: the chat server's page, with the user's details in its localStorage.
 *
 * Started with "loadUrl", the room page a community page links to, and "chatGubun", the
 * ChatListType of the list it came from; without a URL the room is the one that list kept under
 * CHAT_DATA_PERSONAL or CHAT_DATA_TRADE. From a chat push it gets "chat_gubun" ("0" personal,
 * "1" trade), "chat_type", "chat_noti" and the room DTO, and opens that kind of chat page.
 * Back steps through the page's history, then closes the room.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class ChatDetailActivity : Hilt_ChatDetailActivity() {
    /**
     * Assigned in onCreate before either back route is wired, so goBack never reads it
     * uninitialised.
     */
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_detail)

        webView = findViewById(R.id.webview)
        findViewById<View>(R.id.main_back).setOnClickListener { goBack() }
        // This callback is bound to the activity's lifecycle and replaces the default finish on
        // system back with goBack's walk through the page history.
        onBackPressedDispatcher.addCallback(this) { goBack() }
        findViewById<AdView>(R.id.ScanActivityadView).loadAd(AdRequest.Builder().build())

        val webViewHelper = WebViewHelper(this)
        webView.initWithDefaultSettings(TAG)
        // localStorage is written on every finished load, so pages reached later in the room's
        // history also get the user's details.
        webView.webViewClient = HTWebViewClient(
            screenName = TAG,
            onPageFinished = { view, _ -> webViewHelper.setLocalStorageInWebView(view) },
        )
        webView.webChromeClient = HTWebChromeClient(screenName = TAG)
        // A photo in the conversation opens full-screen.
        webView.addJavascriptInterface(
            HTJavaScriptBridge(TAG, previewImgAction = { url ->
                startActivity(Intent(this, ChatImagePopup::class.java).putExtra("url", url))
            }),
            "Bridge",
        )
        // Loaded only once; a recreated activity builds the URL again from the same intent.
        webView.loadUrl(roomUrl())
    }

    private fun roomUrl(): String {
        // A non-empty "loadUrl" is used exactly as given; an empty one counts as absent and falls
        // through.
        intent.getStringExtra("loadUrl")?.takeIf { it.isNotEmpty() }?.let { return it }
        // Null when the extra is missing or is not a ChatListType, which is how a push start is
        // told apart from a list start.
        val listType = intent.getSerializableExtra("chatGubun") as? ChatListType
        // For a push, only "1" gives the trade page; "0", any other value or a missing extra gives
        // the personal page.
        val type = listType ?: if (intent.getStringExtra("chat_gubun") == "1") ChatListType.TRADING else ChatListType.PERSONAL
        // For example TRADING yields the chat host followed by "/chatting/chatting", ready for
        // query parameters.
        val page = Uri.parse(ConfigURL.HIDDENTAG_CHAT_URL + if (type == ChatListType.TRADING) TRADE_CHAT_PATH else PERSONAL_CHAT_PATH)
            .buildUpon()
        // Only a room picked from the chat list is known here; a push opens the chat page itself.
        if (listType != null) roomParameters(type).forEach { (name, value) -> page.appendQueryParameter(name, value) }
        return page.build().toString()
    }

    /** The ids of the room the chat list kept for [type]; none when it kept nothing. */
    private fun roomParameters(type: ChatListType): List<Pair<String, String>> {
        // Unknown keys are ignored, so extra fields in the stored JSON don't make decoding throw.
        val json = Json { ignoreUnknownKeys = true }
        // Values are turned into strings and null ones dropped: a stored trade room with prdNo 12
        // and no secNo gives "prdNo=12" and no secNo parameter.
        return when (type) {
            ChatListType.PERSONAL -> HTSharedPreference.getSharedPreference(this, "CHAT_DATA_PERSONAL", "")
                .takeIf { it.isNotEmpty() }
                ?.let { json.decodeFromString(PersonalChatListItem.serializer(), it) }
                ?.let {
                    // The personal room adds roomNo where the trade room adds buyNickName; the
                    // other four parameter names are shared.
                    listOf("prdNo" to it.productNo, "buyNo" to it.tradingNo, "prcNo" to it.postNo, "secNo" to it.secNo, "roomNo" to it.roomNo)
                }
            ChatListType.TRADING -> HTSharedPreference.getSharedPreference(this, "CHAT_DATA_TRADE", "")
                .takeIf { it.isNotEmpty() }
                ?.let { json.decodeFromString(TradeChatListItem.serializer(), it) }
                ?.let {
                    listOf("prdNo" to it.prdNo, "buyNo" to it.buyNo, "prcNo" to it.prcNo, "secNo" to it.secNo, "buyNickName" to it.buyNickName)
                }
        }.orEmpty().mapNotNull { (name, value) -> value?.let { name to it.toString() } }
    }

    private fun goBack() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            // RESULT_OK is set only on this exit, after the page history is used up.
            setResult(RESULT_OK)
            finish()
        }
    }

    companion object {
        private const val TAG = "ChatDetailActivity"
        private const val PERSONAL_CHAT_PATH = "/messenger/chatting"
        private const val TRADE_CHAT_PATH = "/chatting/chatting"
    }
}
