/*
 * Checks how a chat room is started and what it does once running. routeIntent composes
 * ChatDetailRoute and captures the intent it starts for a result. Each test then builds
 * ChatDetailActivity from that intent with Robolectric and inspects its WebView. The session is
 * set through HTSharedPreference and UserInfo before the build, and logOut clears UserInfo after
 * every test so one test's user never reaches the next.
 */
package com.milenex.chatdetail

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import com.milenex.data.ChatListType
import com.milenex.data.FullUserInfoEntity
import com.milenex.data.TradeChatListItem
import com.milenex.data.UserInfo
import com.milenex.data.UserInfoEntity
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.R
import com.milenex.testing.bridge
import com.milenex.testing.composeHost
import com.milenex.testing.finish
import com.milenex.testing.page
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The chat room, under the app's own Application. */
@RunWith(RobolectricTestRunner::class)
class ChatDetailActivityTest {
    /**
     * Not a rule by itself. composeHost wraps it, and JUnit runs that wrapper as the rule.
     */
    val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules = composeHost(compose)

    /**
     * The application context used for shared preferences and for clkEvent.
     */
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    @After
    fun logOut() = UserInfo.clearFullUserInfo()

    /** The intent ChatDetailRoute starts the room with. */
    private fun routeIntent(url: String, type: ChatListType): Intent {
        // A compose rule accepts setContent only once per test, so each test calls routeIntent
        // once.
        compose.setContent { ChatDetailRoute(padding = PaddingValues(), urlString = url, type = type, onBackPressed = {}) }
        compose.waitForIdle()
        // The route has to start the room for a result. A plain start would leave this null and
        // fail on .intent.
        return shadowOf(compose.activity).nextStartedActivityForResult.intent
    }

    @Test
    fun aChatRoomOpensWithItsUrlAndTypeAndTheUsersDetailsInTheStorage() {
        // The token and user number are stored before the room is built, because the room writes
        // both into the page's storage.
        HTSharedPreference.putSharedPreference(context, "accessToken", "tok-9")
        UserInfo.setFullUserInfo(FullUserInfoEntity(appUserInfo = UserInfoEntity(no = 9, userNickname = "neo")))
        val url = "https://www.app-service.example:5001/messenger/chatting?roomNo=4"
        val intent = routeIntent(url, ChatListType.PERSONAL)
        assertEquals(ChatDetailActivity::class.java.name, intent.component?.className)
        // The list type arrives as a serializable extra under chatGubun.
        assertEquals(ChatListType.PERSONAL, intent.getSerializableExtra("chatGubun"))

        val room = Robolectric.buildActivity(ChatDetailActivity::class.java, intent).setup().get()
        val webView = room.findViewById<WebView>(R.id.webview)
        assertEquals(url, webView.page.lastLoadedUrl)
        // Finishing the load is when the room runs its storage script. Before this,
        // lastEvaluatedJavascript need not hold the setItem calls.
        webView.finish(url)
        val storage = webView.page.lastEvaluatedJavascript
        // Passing storage as the message shows the whole script when the check fails.
        assertTrue(storage, storage.contains("""setItem("token", "tok-9")"""))
        assertTrue(storage, storage.contains("""setItem("userNo", "9")"""))

        // A photo of the conversation opens full-screen; back with no page history leaves the room.
        webView.bridge.previewImg("https://images.example/chat/1.jpg")
        val popup = shadowOf(room).nextStartedActivity
        assertEquals(ChatImagePopup::class.java.name, popup.component?.className)
        // With no page history, back finishes the room and sets RESULT_OK, not a cancelled result.
        room.findViewById<android.view.View>(R.id.main_back).performClick()
        assertTrue(room.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(room).resultCode)

        // The popup is built from the captured intent, so it gets the extras the room put on it.
        val image = Robolectric.buildActivity(ChatImagePopup::class.java, popup).setup().get()
        assertNotNull(image.findViewById<ImageView>(R.id.chat_image))
        image.findViewById<android.view.View>(R.id.main_back).performClick()
        assertTrue(image.isFinishing)
    }

    @Test
    fun aRoomPickedFromTheTradeListOpensThatRoom() {
        // clkEvent is handed the trade room's ids before the route is composed. The route then
        // gets an empty url, and the room builds its address from those values: 77 becomes prdNo,
        // 12 buyNo, 5 prcNo, 2 secNo, plus the nickname.
        TradeChatListItem(tradeNo = 3, imgPath = "bag.jpg")
            .clkEvent(prdNoValue = 77, buyNoValue = 12, prcNoValue = 5, secNoValue = 2, buyNickNameValue = "bob", context = context) {}
        val intent = routeIntent("", ChatListType.TRADING)

        val room = Robolectric.buildActivity(ChatDetailActivity::class.java, intent).setup().get()
        assertEquals(
            "https://www.app-service.example:5001/chatting/chatting?prdNo=77&buyNo=12&prcNo=5&secNo=2&buyNickName=bob",
            room.findViewById<WebView>(R.id.webview).page.lastLoadedUrl,
        )
    }
}
