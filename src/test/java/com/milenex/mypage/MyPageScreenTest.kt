package com.milenex.mypage

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.hilt.navigation.compose.hiltViewModel
import com.milenex.data.FullUserInfoEntity
import com.milenex.data.LoginType
import com.milenex.data.UserInfo
import com.milenex.data.UserInfoEntity
import com.milenex.designsystem.R
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.hiltHost
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import kotlinx.serialization.json.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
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
class MyPageScreenTest {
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
    private val moves = mutableListOf<String>()

    @After
    fun logOut() = UserInfo.clearFullUserInfo()

    private fun show() = compose.setContent {
        MyPageRoute(
            loginViewModel = hiltViewModel(),
            padding = PaddingValues(),
            moveToUpdateUserInfo = { moves += "updateUserInfo" },
            moveToBadge = { moves += "badge" },
            moveToMyProduct = { moves += "myProduct" },
            moveToScanActivity = { moves += "myLabels" },
            moveToBookMark = { moves += "bookmark" },
            moveToCommunityActivityRecord = { moves += "communityActivity:$it" },
            moveToMyTradeRecord = { moves += "trade:$it" },
            moveToChatList = { moves += "chat:$it" },
            moveToMyActivityRecord = { moves += "activity:$it" },
            moveToBlockUserList = { moves += "blocked" },
            onBackPressed = { moves += "back" },
            onClickNotificationList = { moves += "notifications" },
            moveToLogin = { moves += "login" },
            moveToSignUp = { type, id -> moves += "signUp:$type:$id" },
            moveToCustomerCenter = { moves += "customerCenter" },
            moveToFakeReport = { moves += "fakeReport" },
            moveToNotice = { moves += "notice" },
            moveToNotification = { moves += "notifications" },
            moveToSetting = { moves += "settings" },
        )
    }

    private fun tap(text: Int) = compose.onNodeWithText(compose.activity.getString(text)).performScrollTo().performClick()

    @Test
    fun theUsersProfilePointsAndActivityShowAndTheGridOpensEachList() {
        val user = synchronized(store) {
            store.addUser(
                Store.User(
                    no = store.nextNo(), type = 1, id = "mina@example.org", password = "pw-1234", snsuuid = null,
                    email = "mina@example.org", appGubun = 1, deviceImei = "device-1", deviceOs = 1, lang = "en",
                    nickname = "mina", birthyear = "1991", gender = "F", country = "KR",
                ),
            ).also {
                it.totalPoint = 1500
                store.posts[store.nextNo()] = Store.Post(store.nextNo(), 1, it.no, JsonObject(emptyMap()), emptyList(), store.now())
            }
        }
        HTSharedPreference.putLoginSharedPreference(compose.activity, user.no.toString(), synchronized(store) { store.login(user) }, LoginType.EMAIL.num)
        UserInfo.setFullUserInfo(FullUserInfoEntity(appUserInfo = UserInfoEntity(no = user.no)))
        show()

        // The page fetches the user's full info and shows it.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("mina")).fetchSemanticsNodes().isNotEmpty() }
        for (shown in listOf("1500P", "F", "KR", "-")) compose.onNodeWithText(shown).assertExists()
        compose.onNodeWithText("1").performScrollTo().performClick()

        tap(R.string.my_page_text_activity_buy)
        tap(R.string.my_page_text_community_sell)
        tap(R.string.my_page_text_my_scan)
        tap(R.string.my_page_text_scan)
        tap(R.string.my_page_text_activity_apply)
        tap(R.string.my_page_text_chat)
        tap(R.string.whole_text_menu_book_mark)
        tap(R.string.my_page_text_block)
        assertEquals(
            listOf(
                "communityActivity:POST", "activity:PURCHASE", "trade:SELL", "myProduct", "myLabels",
                "activity:APPLY", "chat:PERSONAL", "bookmark", "blocked",
            ),
            moves,
        )
    }

    @Test
    fun aGuestIsOfferedLoginAndSignUpAndTheListsAskForALoginFirst() {
        HTSharedPreference.putLogoutSharedPreference(compose.activity)
        HTSharedPreference.clearUserInfo(compose.activity)
        show()

        tap(R.string.login_text_btn)
        tap(R.string.signup_input_text_signup_btn)
        tap(R.string.my_page_text_my_scan)
        tap(R.string.my_page_text_badge)
        tap(R.string.whole_text_bottom_menu_etc_notice)
        tap(R.string.whole_title_cs)
        assertEquals(listOf("login", "signUp:EMAIL:", "login", "login", "notice", "customerCenter"), moves)
    }
}
