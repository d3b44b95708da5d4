package com.milenex.chatlist

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.test.core.app.ApplicationProvider
import com.milenex.data.ChatListType
import com.milenex.data.FullUserInfoEntity
import com.milenex.data.UserInfo
import com.milenex.data.UserInfoEntity
import com.milenex.designsystem.R
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.hiltHost
import com.milenex.testing.waitFor
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.Store

@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(RobolectricTestRunner::class)
class ChatListScreenTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StandInBackend.server
        }
    }

    val compose = createAndroidComposeRule<HiltTestActivity>()

    @get:Rule
    val rules = hiltHost(this, compose)

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val store get() = StandInBackend.server.store

    @After
    fun logOut() = UserInfo.clearFullUserInfo()

    private fun user(nickname: String): Store.User = store.addUser(
        Store.User(store.nextNo(), Store.EMAIL, "$nickname@example.org", "pw", null, null, 1, "dev", 1, "en", nickname),
    )

    @Test
    fun thePersonalAndTradeListsLoadAndLeavingARoomRemovesIt() {
        val me = user("mina${store.nextNo()}")
        val ann = user("ann${store.nextNo()}")
        val bob = user("bob${store.nextNo()}")
        val withAnn = store.addPersonalRoom(senderNo = me.no, recipientNo = ann.no)
        store.addPersonalRoom(senderNo = bob.no, recipientNo = me.no)
        val trade = store.addTradeRoom(sellerNo = bob.no, buyerNo = me.no, productNo = 77, postNo = 5, imgPath = "bag.jpg")
        UserInfo.setFullUserInfo(FullUserInfoEntity(appUserInfo = UserInfoEntity(no = me.no)))

        lateinit var vm: ChatListViewModel
        compose.setContent {
            vm = hiltViewModel()
            ChatListRoute(
                vm = vm,
                bottomBarVM = hiltViewModel(),
                padding = PaddingValues(),
                chatListType = ChatListType.PERSONAL,
                moveToChatDetail = {},
                onBackPressed = {},
            )
        }
        // Each personal room shows the other side.
        compose.waitFor { vm.personalUiState.value is ChatListUiState.Success }
        compose.onNodeWithText(ann.nickname).assertExists()
        compose.onNodeWithText(bob.nickname).assertExists()

        // The trade tab loads its list when it is chosen.
        compose.onNodeWithText(context.getString(R.string.chat_list_text_trading)).performClick()
        compose.waitFor { vm.tradeUiState.value is ChatListUiState.Success }
        val trades = (vm.tradeUiState.value as ChatListUiState.Success).data
        assertEquals(listOf(trade.tradeNo), trades.map { it.tradeNo })

        // Swiping a room away asks first; confirming leaves it on the server and drops it here.
        compose.onNodeWithText(context.getString(R.string.chat_list_text_personal)).performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText(ann.nickname).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(ann.nickname).performTouchInput { swipeLeft() }
        compose.onNodeWithText(context.getString(R.string.chat_list_text_remove)).assertExists()
        compose.onNodeWithContentDescription(context.getString(R.string.common_text_okay)).performClick()
        compose.waitFor {
            vm.personalUiState.value is ChatListUiState.Success &&
                compose.onAllNodesWithText(ann.nickname).fetchSemanticsNodes().isEmpty()
        }
        assertTrue(me.no in withAnn.exited)
        compose.waitUntil(5_000) { compose.onAllNodesWithText(bob.nickname).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(store.personalRooms.single { it.senderNo == bob.no && it.recipientNo == me.no }.exited.isEmpty())
    }
}
