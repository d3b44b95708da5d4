package com.milenex.promotion

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.hilt.navigation.compose.hiltViewModel
import com.milenex.data.FullUserInfoEntity
import com.milenex.data.UserInfo
import com.milenex.data.UserInfoEntity
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.hiltHost
import com.milenex.testing.waitFor
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.backend.Store

/** The promotion list of a logged-in user: its tabs, their counts and its pages, from the backend. */
@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(RobolectricTestRunner::class)
class PromotionListTest {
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

    private fun enter(userNo: Long, name: String, listType: Int, promotionType: Int = 1) {
        val promotion = store.addPromotion(
            Store.Promotion(store.nextNo().toInt(), name, "Client", 1, listType, promotionType, emptySet(), totalCount = 5, bannerUrl = "/promotion/detail/$name"),
        )
        store.participations += Store.Participation(promotion.no, "device-$userNo", userNo, 1)
    }

    @After
    fun logout() = UserInfo.clearFullUserInfo()

    @Test
    fun theTabsListTheUsersPromotionsWithTheirCountsAndPages() {
        val userNo = store.nextNo()
        UserInfo.setFullUserInfo(FullUserInfoEntity(appUserInfo = UserInfoEntity(no = userNo)))
        repeat(21) { enter(userNo, "Scan $it", listType = 0) }
        enter(userNo, "Stamps", listType = 1, promotionType = 4)
        val opened = mutableListOf<String>()
        lateinit var model: PromotionViewModel

        compose.setContent {
            model = hiltViewModel()
            PromotionRoute(
                model = model,
                padding = PaddingValues(),
                moveToPromotionDetail = { path, _, _ -> opened += path },
                moveToInnerPromotionResult = { _, _, _, _, _, _, _, _ -> },
                onBackPressed = {},
            )
        }

        compose.waitFor { compose.onAllNodes(hasText("Scan 0")).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(listOf(21, 1, 0), listOf(model.scanCount.value, model.rewardsCount.value, model.pushCount.value))

        // The first page holds 20; reading more adds the 21st under them.
        val list = compose.onNode(hasScrollAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
        list.performScrollToNode(hasText("Read more"))
        compose.onNodeWithText("Read more").performClick()
        compose.waitFor { model.currentPromotionListPage.value == 2 }
        list.performScrollToNode(hasText("Scan 20"))
        assertEquals(21, (model.promotionUiState.value as PromotionUiState.Success).data.size)

        compose.onNodeWithText("Promotion text tab point").performClick()
        compose.waitFor { compose.onAllNodes(hasText("Stamps")).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText("Stamps").onFirst().performClick()
        assertEquals(listOf("/promotion/detail/Stamps"), opened)
    }
}
