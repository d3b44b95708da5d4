package com.milenex.chatlist

import android.app.Activity
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.test.core.app.ActivityScenario
import com.milenex.chatdetail.ChatDetailActivity
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.smarthologram.StandInBackend
import com.milenex.smarthologram.main.MainActivity
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.eventually
import com.milenex.testing.openFromMyPage
import com.milenex.testing.passTime
import com.milenex.testing.shownPage
import com.milenex.testing.signIn
import com.milenex.testing.startApp
import com.milenex.testing.tap
import com.milenex.testing.waitForText
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.backend.Store

/** The chat list, opened from my page: personal and trade rooms, opening and leaving one. */
@RunWith(RobolectricTestRunner::class)
class ChatListScreenTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // Reads the server once in the class set-up, so whatever its first access creates
            // exists before any test starts the app; the value itself is dropped.
            StandInBackend.server
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, so each use reads the store the server holds at that moment instead of one
     * captured when the test object was built.
     */
    private val store get() = StandInBackend.server.store

    /**
     * Clears the stored user after every test, so a sign-in does not carry into the next test
     * running in the same process.
     */
    @After
    fun logOut() = UserInfo.clearFullUserInfo()

    /**
     * Adds a user with a new number from the store and an email built from the nickname, and
     * returns the store's record, whose number and nickname the tests use.
     */
    private fun user(nickname: String): Store.User = store.addUser(
        Store.User(store.nextNo(), Store.EMAIL, "$nickname@example.org", "pw", null, null, 1, "dev", 1, "en", nickname),
    )

    /**
     * Counts matching nodes instead of asserting on one, so it returns false rather than failing
     * when the text is gone, and can be polled inside `eventually`.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun thePersonalListLoadsAndLeavingARoomRemovesIt() {
        val me = signIn("mina${store.nextNo()}")
        val ann = user("ann${store.nextNo()}")
        val bob = user("bob${store.nextNo()}")
        // The signed-in user is the sender here and the recipient in the next room, so the list is
        // checked showing the other side from both positions.
        val withAnn = store.addPersonalRoom(senderNo = me.no, recipientNo = ann.no)
        store.addPersonalRoom(senderNo = bob.no, recipientNo = me.no)
        compose.startApp().use {
            compose.openFromMyPage(R.string.my_page_text_chat)
            // Each personal room shows the other side.
            compose.waitForText(ann.nickname)
            compose.waitForText(bob.nickname)

            // Swiping a room away asks first; confirming leaves it on the server and drops it here.
            compose.onNodeWithText(ann.nickname).performTouchInput { swipeLeft() }
            compose.onNodeWithText(app.getString(R.string.chat_list_text_remove)).assertExists()
            compose.onNodeWithContentDescription(app.getString(R.string.common_text_okay)).tap()
            // Waits for two things together: the row gone from the screen and the user's number in
            // the room's exited set. Checking only the screen would pass even if the leave never
            // reached the server.
            compose.eventually { !shown(ann.nickname) && me.no in withAnn.exited }
            compose.waitForText(bob.nickname)
            // The room that was not swiped must have an empty exited set, so confirming the dialog
            // left only the swiped room.
            assertTrue(store.personalRooms.single { it.senderNo == bob.no && it.recipientNo == me.no }.exited.isEmpty())
        }
    }

    @Test
    fun swipingToTheTradePageLoadsItsRooms() {
        val me = signIn("mina${store.nextNo()}")
        val ann = user("ann${store.nextNo()}")
        store.addTradeRoom(sellerNo = ann.no, buyerNo = me.no, productNo = 51, postNo = 52)
        compose.startApp().use {
            compose.openFromMyPage(R.string.my_page_text_chat)
            // Advances the test clock a second before the swipe, so the swipe acts on the chat
            // list after it has opened.
            compose.passTime(1000)
            // A left swipe on the root moves the list to its trade page, whose room must then load
            // and show the seller.
            compose.onRoot().performTouchInput { swipeLeft() }
            compose.waitForText(ann.nickname)
        }
    }

    @Test
    fun aPageTheServerFailsToLoadEndsItsLoadingCircle() {
        signIn("mina${store.nextNo()}")
        compose.startApp().use {
            compose.openFromMyPage(R.string.my_page_text_chat)
            compose.passTime(1000)
            // Keeps the current backend property, then points it at a local port where no server
            // listens, so the trade page's load fails.
            val backend = System.getProperty("smarthologram.backend")
            System.setProperty("smarthologram.backend", "http://127.0.0.1:1")
            try {
                compose.onRoot().performTouchInput { swipeLeft() }
                compose.eventually {
                    // Passes only once no indeterminate progress indicator is left in the tree,
                    // meaning the failed load ended its spinner.
                    compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).fetchSemanticsNodes().isEmpty()
                }
            } finally {
                System.setProperty("smarthologram.backend", backend)
            }
        }
    }

    /** Taps the row [name] and returns the page of the chat room it opened; the room's result brings the list back. */
    private fun openRoom(main: ActivityScenario<MainActivity>, name: String): String {
        compose.waitForText(name)
        compose.onNodeWithText(name).tap()
        compose.passTime(1000)
        // The shadow records activities that main started for a result; reading the next one takes
        // it from the record, and its intent is reused below.
        val started = shadowOf(main.activity()).nextStartedActivityForResult.intent
        // Creates the chat detail activity with that intent and runs it through its start-up
        // lifecycle, so it loads its page.
        val room = Robolectric.buildActivity(ChatDetailActivity::class.java, started).setup().get()
        // The result is matched to the request through the same intent that was started, so this
        // has to be the one just taken.
        main.onActivity { shadowOf(it).receiveResult(started, Activity.RESULT_OK, null) }
        compose.passTime(1000)
        // `!!` makes the test fail at once if the room shows no page.
        return shownPage(room)!!
    }

    @Test
    fun eachRoomOpensItsChatPageWithItsIdsAndATradeRowShowsTheOtherSide() {
        val me = signIn("mina${store.nextNo()}")
        val ann = user("ann${store.nextNo()}")
        val bob = user("bob${store.nextNo()}")
        val withAnn = store.addPersonalRoom(senderNo = me.no, recipientNo = ann.no, productNo = 11, postNo = 12)
        val withBob = store.addPersonalRoom(senderNo = bob.no, recipientNo = me.no, productNo = 21, postNo = 22)
        val bought = store.addTradeRoom(sellerNo = ann.no, buyerNo = me.no, productNo = 31, postNo = 32)
        val sold = store.addTradeRoom(sellerNo = me.no, buyerNo = bob.no, productNo = 41, postNo = 42)
        compose.startApp().use { main ->
            compose.openFromMyPage(R.string.my_page_text_chat)
            // Covers one room where the signed-in user is sender and one where they are recipient.
            for ((room, other) in listOf(withAnn to ann, withBob to bob)) {
                val page = openRoom(main, other.nickname)
                // The personal chat url must carry the room's product, trading, post, sec and room
                // numbers; the page itself is the assertion message, so a failure prints it.
                assertTrue(page, page.contains("/messenger/chatting?prdNo=${room.productNo}&buyNo=${room.tradingNo}&prcNo=${room.postNo}&secNo=${room.secNo}&roomNo=${room.roomNo}"))
            }

            compose.onNodeWithText(app.getString(R.string.chat_list_text_trading)).tap()
            compose.waitForText(ann.nickname)
            // No row shows the signed-in user's own nickname, even in the room where they are
            // seller, so each trade row names the other side.
            assertTrue(!shown(me.nickname))
            for ((room, other) in listOf(bought to ann, sold to bob)) {
                // Taps the trading tab again before each room, so the row is looked up on the
                // trade page after the previous room has returned.
                compose.onNodeWithText(app.getString(R.string.chat_list_text_trading)).tap()
                val page = openRoom(main, other.nickname)
                // Trade rooms open a different path whose buyNo is the room's sender number; the
                // check ends at `buyNickName=`, so that value is not compared.
                assertTrue(page, page.contains("/chatting/chatting?prdNo=${room.productNo}&buyNo=${room.senderNo}&prcNo=${room.postNo}&secNo=${room.secNo}&buyNickName="))
            }
        }
    }
}
