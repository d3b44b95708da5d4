package com.milenex.mypage

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import com.milenex.data.LoginType
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.app
import com.milenex.testing.eventually
import com.milenex.testing.openTab
import com.milenex.testing.passTime
import com.milenex.testing.signIn
import com.milenex.testing.startApp
import com.milenex.testing.tap
import com.milenex.testing.waitForText
import com.navercorp.nid.NaverIdLoginSDK
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.Store

/** Logout (home drawer and my page) and account deletion (my page), as a signed-in user does them. */
@RunWith(RobolectricTestRunner::class)
class AccountExitTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StandInBackend.server
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A getter, so each use reads the server object at that moment.
     */
    private val server get() = StandInBackend.server

    /**
     * Clears the stored user after each test, so a user that a failed test left behind does not
     * reach the next one.
     */
    @After
    fun logOut() = UserInfo.clearFullUserInfo()

    private fun text(id: Int) = app.getString(id)

    private fun assertSignedOut() {
        assertFalse(HTSharedPreference.getLoginState(app))
        assertNull(UserInfo.appUserInfo)
        // An empty default marks a missing token, so both an empty and an absent token pass.
        assertEquals("", HTSharedPreference.getSharedPreference(app, "accessToken", ""))
    }

    /** My page of the signed-in [nickname], loaded. */
    private fun openMyPage(nickname: String) {
        compose.openTab(R.string.bottom_tab_desc_myPage)
        // Waits for the nickname, since my page shows the user only after loading it.
        compose.waitForText(nickname)
    }

    /** Taps [label] and confirms the dialog it opens. */
    private fun confirm(label: String) {
        // Scrolls first because the item may lie below the visible part of my page; each half
        // second of test time lets the dialog open and then close.
        compose.onNodeWithText(label).performScrollTo().tap()
        compose.passTime(500)
        compose.onNodeWithContentDescription(text(R.string.common_text_okay)).tap()
        compose.passTime(500)
    }

    @Test
    fun logoutFromTheHomeDrawerAndFromMyPageForgetsTheUser() {
        signIn("logoutHome")
        compose.startApp().use {
            compose.onNodeWithContentDescription(text(R.string.drawer_open)).tap()
            compose.waitForText(text(R.string.my_page_text_logout))
            compose.passTime(1000) // the drawer slides open
            confirm(text(R.string.my_page_text_logout))
            // Waits for the in-memory user to clear before checking the stored values, since
            // logout may finish after the tap.
            compose.eventually { UserInfo.appUserInfo == null }
            assertSignedOut()
        }

        // A second user signs in after the first scenario closed, so my page is tested from a
        // fresh start.
        signIn("logoutMyPage")
        compose.startApp().use {
            openMyPage("logoutMyPage")
            confirm(text(R.string.my_page_text_logout))
            compose.eventually { UserInfo.appUserInfo == null }
            assertSignedOut()
        }
    }

    @Test
    fun deletingAnAccountAlsoLeavesTheShopItJoined() {
        val user = signIn("deleteMe").apply {
            commerceJoined = true
            // The user is marked as joined and given a member record in the shop, so deletion has
            // a shop membership to leave.
            server.store.commerceMembers[no] = Store.CommerceMember(no)
        }
        compose.startApp().use {
            openMyPage("deleteMe")
            confirm(text(R.string.my_page_text_delete))
            // Waits until the store no longer holds the user before reading the request log.
            compose.eventually { server.store.users[user.no] == null }
            // The request log must contain a DELETE for the shop member path, showing the shop
            // membership was left as well.
            assertTrue(server.requests.contains("DELETE www.shop-api.example /api/commerce/member"))
            compose.eventually { UserInfo.appUserInfo == null }
            assertSignedOut()
        }
    }

    @Test
    fun aNaverUserIsDeletedAlsoWhenNaverCannotDeleteItsToken() {
        val store = server.store
        // A user of the Naver login type, with no password and the email in its Naver fields.
        val user = store.addUser(
            Store.User(store.nextNo(), LoginType.NAVER.num, "naver-leaver", null, "naver-leaver", "leaver@example.org", 1, "", 1, "en", "naverLeaver"),
        )
        // Stores the login with a token issued by the store, saves the user as JSON and loads it
        // into memory, the same state a real Naver login leaves.
        HTSharedPreference.putLoginSharedPreference(app, user.no.toString(), store.login(user), LoginType.NAVER.num)
        HTSharedPreference.saveUserInfo(app, """{"appUserInfo":{"no":${user.no},"type":${LoginType.NAVER.num},"userNickname":"naverLeaver"}}""")
        UserInfo.init(app)
        // The Naver SDK holds no token, so its token delete fails.
        NaverIdLoginSDK.logout()
        compose.startApp().use {
            openMyPage("naverLeaver")
            confirm(text(R.string.my_page_text_delete))
            // The only check is that the store drops the user, even though the token delete
            // failed.
            compose.eventually { store.users[user.no] == null }
        }
    }
}
