/*
 * Seeds the backend store with promotions that the signed-in user takes part in, then opens the
 * promotion list from the whole menu. The list's first page holds 20 items, so 21 scan promotions
 * on the first tab are needed to make "Read more" load the 21st. A stamp promotion, with list type
 * 1 and promotion type 4, appears only on the point tab. Tapping it opens its detail page in a
 * WebView. The shown URL must start with the promotion's banner path followed by the server and
 * user parameters.
 */
package com.milenex.promotion

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import com.milenex.designsystem.R
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.activity
import com.milenex.testing.openFromWhole
import com.milenex.testing.passTime
import com.milenex.testing.shownPage
import com.milenex.testing.signIn
import com.milenex.testing.startApp
import com.milenex.testing.tap
import com.milenex.testing.waitForText
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.backend.Store

/** The promotion list of a logged-in user, opened from the whole menu: its tabs and its pages, from the backend. */
@RunWith(RobolectricTestRunner::class)
class PromotionListTest {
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

    /**
     * Every promotion gets a fresh number from the store, five as its total count and a banner
     * path built from its name. A participation ties it to the user and to a device id made from
     * the user's number.
     */
    private fun enter(userNo: Long, name: String, listType: Int, promotionType: Int = 1) {
        val promotion = store.addPromotion(
            Store.Promotion(store.nextNo().toInt(), name, "Client", 1, listType, promotionType, emptySet(), totalCount = 5, bannerUrl = "/promotion/detail/$name"),
        )
        store.participations += Store.Participation(promotion.no, "device-$userNo", userNo, 1)
    }

    @Test
    fun theTabsListTheUsersPromotionsWithTheirPagesAndOpenThem() {
        val user = signIn("prom")
        // Names run from "Scan 0" to "Scan 20", so "Scan 20" is the only one left off the first
        // page.
        repeat(21) { enter(user.no, "Scan $it", listType = 0) }
        enter(user.no, "Stamps", listType = 1, promotionType = 4)

        compose.startApp().use { main ->
            compose.openFromWhole(R.string.whole_text_bottom_menu_event_promotion_list)
            compose.waitForText("Scan 0")

            // The first page holds 20; reading more adds the 21st under them.
            val list = compose.onNode(hasScrollAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            list.performScrollToNode(hasText("Read more"))
            compose.onNodeWithText("Read more").tap()
            compose.waitUntil(10_000) {
                compose.passTime(50)
                // Scrolling to "Scan 20" throws while the second page has not arrived, so each
                // attempt is wrapped in `runCatching` and retried after 50 ms of app time.
                runCatching { list.performScrollToNode(hasText("Scan 20")) }.isSuccess
            }

            compose.onNodeWithText("Promotion text tab point").tap()
            compose.waitForText("Stamps")
            // The name can match more than one node, so the first one is tapped.
            compose.onAllNodesWithText("Stamps").onFirst().tap()
            compose.passTime(1000)
            // The banner path is joined to the detail host, followed by `serverGubun=2` and the
            // user's number; only this prefix is compared.
            val detail = "https://www.service-host.example/promotion/detail/Stamps?serverGubun=2&userNo=${user.no}&"
            assertTrue(shownPage(main.activity())!!.startsWith(detail))
        }
    }
}
