/*
 * Robolectric tests of the community list route, rendered on its own in a plain ComponentActivity
 * rather than through the whole app. Each navigation callback appends a tagged string to `moves`,
 * so a test checks where the screen sent the user, and in what order, by comparing that list. The
 * compose rule is not registered itself; `composeHost(compose)` is the only rule JUnit runs. Tests
 * drive the route's web view by opening urls and by calling its JavaScript bridge.
 */
package com.milenex.hiddentag.global.communitylist

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.milenex.chatdetail.ChatImagePopup
import com.milenex.data.CommunityType
import com.milenex.designsystem.R
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.testing.bridge
import com.milenex.testing.composeHost
import com.milenex.testing.open
import com.milenex.testing.page
import com.milenex.testing.webView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommunityListScreenTest {
    /**
     * Not annotated as a rule; the wrapping rule below is what JUnit runs, and it is built from
     * this one.
     */
    val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules = composeHost(compose)

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val list = "https://www.sample-site.example:8050/community/mainList"
    /**
     * JUnit creates a new test object for each test, so this list starts empty every time.
     */
    private val moves = mutableListOf<String>()

    /**
     * Each test passes its own back-stack entry id; `reloadKey` stays 0 and `padding` is empty.
     */
    private fun showList(entryId: String) = compose.setContent {
        CommunityListRoute(
            backStackEntryId = entryId,
            padding = PaddingValues(),
            urlString = list,
            moveToModify = { no, user, type -> moves += "modify:$no:$user:$type" },
            moveToMyPage = { moves += "myPage" },
            moveToLogin = { moves += "login" },
            moveToSignUp = { type, id -> moves += "signUp:$type:$id" },
            moveToChatList = { moves += "chatList" },
            moveToChatDetail = { moves += "chat:$it" },
            moveToCommunityDetail = { type, url -> moves += "detail:$type:$url" },
            moveToCommunityWrite = { moves += "write:$it" },
            reloadKey = 0,
            onBackPressed = { moves += "back" },
        )
    }

    @Test
    fun theBoardListLoadsAndSendsEachBoardToItsDetailWithTheBoardsType() {
        showList("community-list-1")
        val webView = compose.webView()
        // The route loads `urlString` first, unchanged.
        assertEquals(list, webView.page.lastLoadedUrl)

        // The list's own pages load in place; a board's page opens the detail of its board, an
        // unknown one the trade board's.
        assertFalse(webView.open("$list?page=2"))
        val qna = "https://www.sample-site.example:8050/community/genuineQnADetail?id=3"
        assertTrue(webView.open(qna))
        assertTrue(webView.open("https://www.sample-site.example:8050/notice/1"))
        // Only two moves are recorded, so the list's own second page added none.
        assertEquals(
            listOf("detail:QNA:$qna", "detail:TRADE:https://www.sample-site.example:8050/notice/1"),
            moves,
        )
    }

    @Test
    fun theListsBridgeAndWriteButtonLeadWhereTheScreenWiresThem() {
        showList("community-list-2")
        val bridge = compose.webView().bridge
        bridge.logIn("community")
        bridge.signUp()
        bridge.myPage()
        // A post is edited on its own board.
        bridge.modify(12, 34, CommunityType.QNA.value)
        // `signUp` with no arguments gives the EMAIL type and an empty id, and the moves keep the
        // order of the calls.
        assertEquals(listOf("login", "signUp:EMAIL:", "myPage", "modify:12:34:QNA"), moves)

        // The photo of a post opens full-screen.
        bridge.previewImg("https://images.example/community/1.jpg")
        // The photo preview is the one call here that starts an activity instead of calling a
        // move, so it is read from the activity shadow.
        val popup = shadowOf(compose.activity).nextStartedActivity
        assertEquals(ChatImagePopup::class.java.name, popup.component?.className)
        assertEquals("https://images.example/community/1.jpg", popup.getStringExtra("url"))

        // A guest's chat list and write button ask for the login first.
        moves.clear()
        bridge.myChatList()
        // Confirming the login-required dialog is what records the login move.
        compose.onNodeWithContentDescription(context.getString(R.string.common_text_okay)).performClick()
        assertEquals(listOf("login"), moves)

        // A stored user with a number plus the login flag make the screen treat the user as signed
        // in.
        HTSharedPreference.saveUserInfo(context, """{"appUserInfo":{"no":7}}""")
        HTSharedPreference.putSharedPreference(context, "login_flag", true)
        bridge.myChatList()
        // The write button opens a dialog, and its review choice calls the write move with the
        // PRODUCT_REVIEW type.
        compose.onNodeWithText("+").performClick()
        compose.onNodeWithText(context.getString(R.string.community_write_text_dialog_review)).performClick()
        // The first login comes from the guest step; after signing in, the chat list opens with no
        // dialog.
        assertEquals(listOf("login", "chatList", "write:PRODUCT_REVIEW"), moves)
    }
}
