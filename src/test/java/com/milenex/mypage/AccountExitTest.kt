package com.milenex.mypage

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.hilt.navigation.compose.hiltViewModel
import com.milenex.data.UserInfo
import com.milenex.home.HomeViewModel
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.hiltHost
import com.milenex.testing.signedInUser
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.Store

/** Logout (home and my page) and account deletion, through the view models the screens use. */
@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(RobolectricTestRunner::class)
class AccountExitTest {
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

    private val server get() = StandInBackend.server

    private lateinit var home: HomeViewModel
    private lateinit var myPage: MyPageViewModel

    /** The view models of a screen opened while no one is signed in (HomeViewModel loads the user on start). */
    private fun viewModels() {
        UserInfo.clearFullUserInfo()
        compose.setContent {
            home = hiltViewModel()
            myPage = hiltViewModel()
        }
        compose.waitForIdle()
    }

    private fun eventually(check: () -> Boolean) = compose.waitUntil(10_000) {
        compose.waitForIdle()
        check()
    }

    private fun assertSignedOut() {
        assertFalse(HTSharedPreference.getLoginState(compose.activity))
        assertNull(UserInfo.appUserInfo)
        assertEquals("", HTSharedPreference.getSharedPreference(compose.activity, "accessToken", ""))
    }

    @Test
    fun logoutFromHomeAndFromMyPageForgetsTheUser() {
        viewModels()
        signedInUser("logout-home@example.org", "logoutHome")
        compose.runOnIdle { home.logout() }
        eventually { UserInfo.appUserInfo == null }
        assertSignedOut()

        signedInUser("logout-mypage@example.org", "logoutMyPage")
        compose.runOnIdle { myPage.logout() }
        assertTrue(myPage.logoutState.value)
        assertSignedOut()
    }

    @Test
    fun deletingAnAccountAlsoLeavesTheShopItJoined() {
        viewModels()
        val user = signedInUser("delete-me@example.org", "deleteMe") {
            commerceJoined = true
            server.store.commerceMembers[no] = Store.CommerceMember(no)
        }
        compose.runOnIdle { myPage.deleteAccount() }
        eventually { myPage.deleteUserState.value }
        assertNull(server.store.users[user.no])
        assertTrue(server.requests.contains("DELETE www.shop-api.example /api/commerce/member"))
        assertSignedOut()
    }
}
