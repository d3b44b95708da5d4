package com.milenex.login

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.hilt.navigation.compose.hiltViewModel
import com.kakao.sdk.user.UserApiClient
import com.kakao.sdk.user.model.Account
import com.kakao.sdk.user.model.Profile
import com.kakao.sdk.user.model.User
import com.milenex.bottombarviewmodel.BottomBarVisibityViewModel
import com.milenex.data.LoginType
import com.milenex.data.UserInfo
import com.milenex.signup.SignupRoute
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.TEST_PASSWORD
import com.milenex.testing.hiltHost
import com.milenex.testing.registeredUser
import com.navercorp.nid.NaverIdLoginSDK
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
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

/**
 * A Naver login of a new account going on to sign-up, on the test host: started from the app, the
 * login screen shows no sign-up dialog for it (left open).
 */
@HiltAndroidTest
@Config(application = HiltTestApplication::class, qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class NaverSignUpRouteTest {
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

    private val store get() = StandInBackend.server.store
    private var backs = 0
    private var signUp: List<Any?>? = null

    @After
    fun signOutOfSdks() {
        NaverIdLoginSDK.signedInAccessToken = null
        UserApiClient.signedInUser = null
    }

    private fun showLogin() = compose.setContent {
        LoginRoute(
            loginViewModel = hiltViewModel(),
            bottomBarVisibityViewModel = hiltViewModel<BottomBarVisibityViewModel>(),
            padding = PaddingValues(),
            navigateToSignUp = { type, id, email, token -> signUp = listOf(type, id, email, token) },
            navigateToFindPassword = {},
            navigateBack = { backs++ },
        )
    }

    /** Waits, letting the main thread run, until [check] holds. */
    private fun eventually(check: () -> Boolean) = compose.waitUntil(10_000) {
        compose.waitForIdle()
        check()
    }

    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /** The completion dialog of a login, confirmed: it leaves the screen. */
    private fun confirmLoginComplete() {
        waitForText("Login text complete")
        compose.onNodeWithContentDescription("Common text okay").performClick()
        compose.waitForIdle()
        assertEquals(1, backs)
    }

    private fun naverAccount(token: String, id: String, email: String) {
        store.naverAccounts[token] = NaverAccount(
            id, email, listOf(NaverAgreement("naver_20250101", "client", "2025-01-02 10:00:00")),
        )
        NaverIdLoginSDK.signedInAccessToken = token
    }

    @Test
    fun naverLoginOfANewUserGoesToSignUpWhichSavesTheNaverTerms() {
        naverAccount("tok-new", "naver-new-1", "naver-new@example.org")
        var signingUp by mutableStateOf(false)
        compose.setContent {
            if (!signingUp) {
                LoginRoute(
                    loginViewModel = hiltViewModel(),
                    bottomBarVisibityViewModel = hiltViewModel<BottomBarVisibityViewModel>(),
                    padding = PaddingValues(),
                    navigateToSignUp = { type, id, email, token ->
                        signUp = listOf(type, id, email, token)
                        signingUp = true
                    },
                    navigateToFindPassword = {},
                    navigateBack = { backs++ },
                )
            } else {
                val (type, id, email, token) = signUp!!
                SignupRoute(
                    padding = PaddingValues(),
                    id = id as String,
                    email = email as String,
                    accessToken = token as String?,
                    loginType = type as LoginType,
                    fromNaverCollection = false,
                    moveToSignupInput = {},
                    moveToBackScreen = { backs++ },
                    onBackPressed = {},
                )
            }
        }
        compose.onNodeWithContentDescription("Login desc naver icon").performClick()
        waitForText("Login text sns dialog")
        compose.onNodeWithContentDescription("Common text okay").performClick()
        compose.waitForIdle()
        assertEquals(listOf(LoginType.NAVER, "naver-new-1", "naver-new@example.org", "tok-new"), signUp)

        compose.onAllNodes(isToggleable())[0].performClick()
        compose.onNodeWithText("Common text complete").performClick()
        eventually { backs == 1 }
        val created = store.userBySns("naver-new-1", LoginType.NAVER.num)
        assertNotNull(created)
        eventually {
            store.termsAgreements.any {
                it["snsuuid"]?.jsonPrimitive?.content == "naver-new-1" &&
                    it["userNo"]?.jsonPrimitive?.content == created!!.no.toString()
            }
        }
    }

}
