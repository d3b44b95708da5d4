/*
 * Drives the login screen through e-mail, Naver and Kakao sign-in against the accounts in
 * StandInBackend's store. Tests add users to the store inside synchronized(store) and make the
 * SDKs report a signed-in account by assigning NaverIdLoginSDK.signedInAccessToken or
 * UserApiClient.signedInUser; the @After sets both back to null and clears UserInfo, so each test
 * starts signed out. A login counts as done when its completion dialog is confirmed and
 * UserInfo.appUserInfo carries the store user's no. The Naver tests also wait for the Naver terms
 * to reach the store's termsAgreements.
 */
package com.milenex.login

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.kakao.sdk.user.UserApiClient
import com.kakao.sdk.user.model.Account
import com.kakao.sdk.user.model.Profile
import com.kakao.sdk.user.model.User
import com.milenex.data.LoginType
import com.milenex.data.UserInfo
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.TEST_PASSWORD
import com.milenex.testing.eventually
import com.milenex.testing.openLogin
import com.milenex.testing.passTime
import com.milenex.testing.registeredUser
import com.milenex.testing.startApp
import com.milenex.testing.waitForText
import com.navercorp.nid.NaverIdLoginSDK
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.NaverAccount
import standin.backend.NaverAgreement
import standin.backend.Store
import standin.backend.naverAccounts

/** Login from the login screen that my page offers a guest: e-mail, Naver and Kakao. */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class LoginRouteTest {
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
     * A getter, so every use reads the server's current store.
     */
    private val store get() = StandInBackend.server.store

    @After
    fun signOut() {
        NaverIdLoginSDK.signedInAccessToken = null
        UserApiClient.signedInUser = null
        UserInfo.clearFullUserInfo()
    }

    /**
     * The e-mail hint text being on screen is what marks the login screen as shown.
     */
    private fun loginShown() = compose.onAllNodesWithText("Login text email hint").fetchSemanticsNodes().isNotEmpty()

    /** The completion dialog of a login, confirmed: it leaves the login screen. */
    private fun confirmLoginComplete() {
        compose.waitForText("Login text complete")
        compose.onNodeWithContentDescription("Common text okay").performClick()
        compose.passTime(1000)
        // After confirming, the hint is gone, so the login screen has closed.
        assertEquals(false, loginShown())
    }

    private fun naverAccount(token: String, id: String, email: String) {
        // The account is stored under the same token that the SDK is given below, which is what
        // links the SDK's sign-in to this id and e-mail.
        store.naverAccounts[token] = NaverAccount(
            id, email, listOf(NaverAgreement("naver_20250101", "client", "2025-01-02 10:00:00")),
        )
        NaverIdLoginSDK.signedInAccessToken = token
    }

    @Test
    fun emailLoginRefusesAWrongPasswordAndSignsInWithTheRightOne() {
        val user = registeredUser("login-mail@example.org", "loginMail")
        compose.startApp().use {
            compose.openLogin()
            // Text fields are found by their SetText action, in screen order: the first is the
            // e-mail field and the second the password field.
            val email = compose.onAllNodes(hasSetTextAction())[0]
            val password = compose.onAllNodes(hasSetTextAction())[1]
            // Empty fields are refused here, without a request.
            val logins = { StandInBackend.server.requests.count { it.contains("/api/app/auth/login") } }
            val before = logins()
            compose.onNodeWithText("Login text btn").performClick()
            compose.waitForText("Error login mismatch")
            compose.passTime(1000)
            assertEquals(before, logins())

            email.performTextInput("login-mail@example.org")
            password.performTextInput("Wrong-pass1")
            compose.onNodeWithText("Login text btn").performClick()
            compose.waitForText("Error login failed")
            // After the wrong password, appUserInfo is not the registered user, whether it is null
            // or not.
            assertNotEquals(user.no, UserInfo.appUserInfo?.no)

            // Clearing first matters, because performTextInput adds to the text already in the
            // field.
            password.performTextClearance()
            password.performTextInput(TEST_PASSWORD)
            compose.onNodeWithText("Login text btn").performClick()
            confirmLoginComplete()
            assertEquals(user.no, UserInfo.appUserInfo?.no)
        }
    }

    @Test
    fun naverLoginOfAKnownUserSignsInAndSavesTheNaverTerms() {
        // The user is added under the store's lock, the same lock the other tests take to read it;
        // the Naver id appears both as the sns id and in the fourth field.
        val known = synchronized(store) {
            store.addUser(Store.User(store.nextNo(), LoginType.NAVER.num, "naver-known-1", null, "naver-known-1",
                "naver-known@example.org", 1, "", 1, "en", "naverKnown"))
        }
        naverAccount("tok-known", "naver-known-1", "naver-known@example.org")
        compose.startApp().use {
            compose.openLogin()
            compose.onNodeWithContentDescription("Login desc naver icon").performClick()
            confirmLoginComplete()
            assertEquals(known.no, UserInfo.appUserInfo?.no)
            // The terms are saved some time after the login completes, so this polls for an
            // agreement with this user's snsuuid.
            compose.eventually {
                store.termsAgreements.any { it["snsuuid"]?.jsonPrimitive?.content == "naver-known-1" }
            }
        }
    }

    @Test
    fun naverLoginOfANewUserIsOfferedTheSignUpWhichCreatesTheAccountAndSavesTheNaverTerms() {
        // nextNo makes the id unique, so it matches no user already in the store, even one added
        // by an earlier test.
        val naverId = "naver-new-${store.nextNo()}"
        naverAccount("tok-$naverId", naverId, "naver-new@example.org")
        compose.startApp().use {
            compose.openLogin()
            compose.onNodeWithContentDescription("Login desc naver icon").performClick()
            // An unknown Naver account gets the sign-up offer instead of the completion dialog.
            compose.waitForText("Login text sns dialog")
            compose.onNodeWithContentDescription("Common text okay").performClick()
            compose.passTime(1000)

            // Ticks the first toggleable node on the sign-up screen before completing it.
            compose.onAllNodes(isToggleable())[0].performClick()
            compose.onNodeWithText("Common text complete").performClick()
            // Polls until the sign-up has created the user; the lookup below then finds it, so the
            // !! holds.
            compose.eventually { store.userBySns(naverId, LoginType.NAVER.num) != null }
            val created = store.userBySns(naverId, LoginType.NAVER.num)!!
            assertEquals("naver-new@example.org", created.email)
            compose.eventually { UserInfo.appUserInfo?.no == created.no }
            compose.eventually { store.termsAgreements.any { it["snsuuid"]?.jsonPrimitive?.content == naverId } }
        }
    }

    @Test
    fun kakaoLoginIsRefusedWithoutAnAccountAndSignsInAKnownUser() {
        synchronized(store) {
            store.addUser(Store.User(store.nextNo(), LoginType.KAKAO.num, "4242", null, "4242",
                "kakao@example.org", 1, "", 1, "en", "kakaoKnown"))
        }
        compose.startApp().use {
            compose.openLogin()
            compose.onNodeWithContentDescription("Login desc kakao icon").performClick()
            // With UserApiClient.signedInUser still null, the Kakao click ends in the failure
            // message.
            compose.waitForText("Error login failed")

            // The id 4242L matches the sns id "4242" stored above, so this Kakao user is the known
            // store user.
            UserApiClient.signedInUser = User(4242L, Account(Profile("kakaoKnown"), "kakao@example.org"))
            compose.onNodeWithContentDescription("Login desc kakao icon").performClick()
            confirmLoginComplete()
            assertEquals(store.userBySns("4242", LoginType.KAKAO.num)?.no, UserInfo.appUserInfo?.no)
        }
    }
}
