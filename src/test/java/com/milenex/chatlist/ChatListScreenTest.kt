package com.milenex.chatlist

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.app
import com.milenex.testing.eventually
import com.milenex.testing.openFromMyPage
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
import org.robolectric.RobolectricTestRunner
import standin.backend.Store

/** The chat list, opened from my page: personal and trade rooms, and leaving one. */
@RunWith(RobolectricTestRunner::class)
class ChatListScreenTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StandInBackend.server
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val store get() = StandInBackend.server.store

    @After
    fun logOut() = UserInfo.clearFullUserInfo()

    private fun user(nickname: String): Store.User = store.addUser(
        Store.User(store.nextNo(), Store.EMAIL, "$nickname@example.org", "pw", null, null, 1, "dev", 1, "en", nickname),
    )

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun thePersonalAndTradeListsLoadAndLeavingARoomRemovesIt() {
        val me = signIn("mina${store.nextNo()}")
        val ann = user("ann${store.nextNo()}")
        val bob = user("bob${store.nextNo()}")
        val withAnn = store.addPersonalRoom(senderNo = me.no, recipientNo = ann.no)
        store.addPersonalRoom(senderNo = bob.no, recipientNo = me.no)
        store.addTradeRoom(sellerNo = bob.no, buyerNo = me.no, productNo = 77, postNo = 5, imgPath = "bag.jpg")
        compose.startApp().use {
            compose.openFromMyPage(R.string.my_page_text_chat)
            // Each personal room shows the other side.
            compose.waitForText(ann.nickname)
            compose.waitForText(bob.nickname)

            // The trade tab loads its list when it is chosen: the buyer sees their own name on it.
            compose.onNodeWithText(app.getString(R.string.chat_list_text_trading)).tap()
            compose.waitForText(me.nickname)

            // Swiping a room away asks first; confirming leaves it on the server and drops it here.
            compose.onNodeWithText(app.getString(R.string.chat_list_text_personal)).tap()
            compose.waitForText(ann.nickname)
            compose.onNodeWithText(ann.nickname).performTouchInput { swipeLeft() }
            compose.onNodeWithText(app.getString(R.string.chat_list_text_remove)).assertExists()
            compose.onNodeWithContentDescription(app.getString(R.string.common_text_okay)).tap()
            compose.eventually { !shown(ann.nickname) && me.no in withAnn.exited }
            compose.waitForText(bob.nickname)
            assertTrue(store.personalRooms.single { it.senderNo == bob.no && it.recipientNo == me.no }.exited.isEmpty())
        }
    }
}
