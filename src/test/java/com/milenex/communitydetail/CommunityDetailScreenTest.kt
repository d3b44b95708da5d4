/*
 * Renders CommunityDetailRoute alone in a ComponentActivity, with every navigation callback
 * appending a tagged string to moves, so a test can assert the exact navigation the screen asks
 * for and its order. The loaded URL is the host plus the board type's path. Page loads and
 * finishes are simulated through helpers, and bridge calls take the place of the page's
 * JavaScript. The tests cover each board's write dialog, the fake case board's report entry,
 * bridge navigation, sharing, image preview, and chat links that ask a guest to log in but open a
 * member's room. UserInfo is global, so it is cleared after each test.
 */
package com.milenex.communitydetail

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.milenex.data.CommunityType
import com.milenex.data.FullUserInfoEntity
import com.milenex.data.UserInfo
import com.milenex.data.UserInfoEntity
import com.milenex.designsystem.R
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.testing.bridge
import com.milenex.testing.composeHost
import com.milenex.testing.finish
import com.milenex.testing.open
import com.milenex.testing.page
import com.milenex.testing.webView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommunityDetailScreenTest {
    val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules = composeHost(compose)

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val host = "https://www.sample-site.example:8050"
    /**
     * Each callback adds one entry in call order, for example modify:5:7:TRADE, and the tests
     * compare the whole list.
     */
    private val moves = mutableListOf<String>()

    @After
    fun logOut() = UserInfo.clearFullUserInfo()

    /**
     * The entry id and the URL both derive from the type, so QNA gives board-QNA and host plus
     * QNA's urlPath, which the first test expects to be /community/genuineQnA.
     */
    private fun showBoard(type: CommunityType) = compose.setContent {
        CommunityDetailRoute(
            backStackEntryId = "board-$type",
            padding = PaddingValues(),
            communityType = type,
            urlString = host + type.urlPath,
            reloadKey = 0,
            moveToModify = { no, user, board -> moves += "modify:$no:$user:$board" },
            moveToMyPage = { moves += "myPage" },
            moveToLogin = { moves += "login" },
            moveToSignUp = { t, id -> moves += "signUp:$t:$id" },
            moveToChatList = { moves += "chatList" },
            moveToChatDetail = { moves += "chat:$it" },
            moveToCommunityWrite = { moves += "write:$it" },
            moveToFakeReport = { moves += "fakeReport" },
            onBackPressed = { moves += "back" },
        )
    }

    @Test
    fun eachBoardOpensItsPathUnderItsTitleAndWritesOnItsOwnBoard() {
        // Sets a global user with number 7 before the board is shown; logOut clears it after the
        // test.
        UserInfo.setFullUserInfo(FullUserInfoEntity(appUserInfo = UserInfoEntity(no = 7)))
        showBoard(CommunityType.QNA)
        val webView = compose.webView()
        assertEquals("$host/community/genuineQnA", webView.page.lastLoadedUrl)
        // Simulates the page finishing its load at the board URL itself before the title and the
        // write button are checked.
        webView.finish("$host/community/genuineQnA")
        compose.onNodeWithText(context.getString(R.string.whole_text_bottom_menu_community_qna)).assertExists()

        // The board's write button offers the board itself; a post's page (a query) has none.
        compose.onNodeWithContentDescription(context.getString(R.string.community_write_desc_dialog_icon)).performClick()
        compose.onNodeWithText(context.getString(R.string.community_write_text_dialog_qna)).performClick()
        assertEquals(listOf("write:QNA"), moves)
        // A post's detail URL, which carries an id query, makes open return false, and from then
        // on the write button no longer exists.
        assertFalse(webView.open("$host/community/genuineQnADetail?id=9"))
        compose.onNodeWithContentDescription(context.getString(R.string.community_write_desc_dialog_icon)).assertDoesNotExist()
    }

    @Test
    fun theFakeCaseBoardWritesAFakeReport() {
        UserInfo.setFullUserInfo(FullUserInfoEntity(appUserInfo = UserInfoEntity(no = 7)))
        showBoard(CommunityType.FAKE_CASES)
        compose.webView().finish("$host/community/fakeExample")
        compose.onNodeWithContentDescription(context.getString(R.string.community_write_desc_dialog_icon)).performClick()
        // The text alone is not enough to find the item; only a node that also has a click action
        // is chosen.
        compose.onNode(hasText(context.getString(R.string.whole_text_bottom_menu_insight_fake)) and hasClickAction()).performClick()
        assertEquals(listOf("fakeReport"), moves)
    }

    @Test
    fun theBridgeAndTheChatLinksDoWhatTheBoardWires() {
        showBoard(CommunityType.TRADE)
        val webView = compose.webView()
        val bridge = webView.bridge
        // No user is set in this test. The three calls map one to one onto moveToLogin,
        // moveToMyPage and moveToModify, and modify's third argument is replaced by the route's
        // own board, so 0 becomes TRADE.
        bridge.logIn("trade")
        bridge.myPage()
        bridge.modify(5, 7, 0)
        assertEquals(listOf("login", "myPage", "modify:5:7:TRADE"), moves)

        // share starts a system chooser whose wrapped intent's text ends with the post URL and
        // contains the title Bag.
        bridge.share("$host/community/genuineUsedTransactionDetail?id=5", "Bag", 2)
        val chooser = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.endsWith("$host/community/genuineUsedTransactionDetail?id=5"))
        assertTrue(text, text.contains("Bag"))

        // previewImg starts an activity that carries the image address in its url extra.
        bridge.previewImg("https://images.example/p.jpg")
        assertEquals("https://images.example/p.jpg", shadowOf(compose.activity).nextStartedActivity.getStringExtra("url"))

        // The trade chat and the user chat are links of the page: a guest is asked to log in, a
        // member's chat room opens.
        moves.clear()
        // Both chat links are on another host than the board. The first open is made as a guest,
        // so tapping okay in the dialog it raises leads only to moveToLogin.
        val tradeChat = "https://www.app-service.example:5001/chatting/chatting?prdNo=3"
        val userChat = "https://www.app-service.example:5001/messenger/chatting?roomNo=4"
        assertTrue(webView.open(tradeChat))
        compose.onNodeWithContentDescription(context.getString(R.string.common_text_okay)).performClick()
        assertEquals(listOf("login"), moves)
        // With login_flag set in shared preferences, the same trade chat link becomes a chat
        // navigation instead of a login prompt.
        HTSharedPreference.putSharedPreference(context, "login_flag", true)
        assertTrue(webView.open(tradeChat))
        assertTrue(webView.open(userChat))
        // moves was cleared before the chat part, so it holds the guest's login and then one chat
        // entry per link, each with the full URL.
        assertEquals(listOf("login", "chat:$tradeChat", "chat:$userChat"), moves)
    }
}
