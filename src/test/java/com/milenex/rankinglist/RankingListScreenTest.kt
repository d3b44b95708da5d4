package com.milenex.rankinglist

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.milenex.data.LoginType
import com.milenex.data.RankingType
import com.milenex.designsystem.R
import com.milenex.testing.bridge
import com.milenex.testing.composeHost
import com.milenex.testing.open
import com.milenex.testing.page
import com.milenex.testing.webView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RankingListScreenTest {
    val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules = composeHost(compose)

    private val host = "https://www.hologram-scan.example:8050"

    @Test
    fun theRankingPageOfTheTypeLoadsItsTitleFollowsTheTypeAndTheBridgeReachesLoginAndSignUp() {
        val moves = mutableListOf<String>()
        compose.setContent {
            RankingListRoute(
                backStackEntryId = "ranking-users",
                padding = PaddingValues(),
                type = RankingType.USERS,
                urlString = host + RankingType.USERS.urlString,
                moveToMyPage = { moves += "myPage" },
                moveToLogin = { moves += "login" },
                moveToSignUp = { type, id -> moves += "signUp:$type:$id" },
                moveToPersonalChat = { moves += "chat:$it" },
                moveToCommonWebView = { moves += "web:$it" },
                onBackPressed = { moves += "back" },
            )
        }
        val webView = compose.webView()
        assertEquals("$host/pages/totalUserRanking", webView.page.lastLoadedUrl)

        // The page moves on to the other rankings; each loads in place under its own title.
        for ((type, title) in listOf(
            RankingType.COUNTRY to R.string.whole_text_bottom_menu_rank_national,
            RankingType.RECENT_BRANDS to R.string.whole_text_bottom_menu_rank_latest_brand,
        )) {
            assertFalse(webView.open(host + type.urlString))
            compose.onNodeWithText(compose.activity.getString(title)).assertExists()
        }

        webView.bridge.logIn("ranking")
        webView.bridge.signUp()
        webView.bridge.myPage()
        assertEquals(listOf("login", "signUp:${LoginType.EMAIL}:", "myPage"), moves)
    }
}
