/*
 * Opens the magazine from the home drawer and checks its WebView loads the magazine list, that the
 * back button first steps back through the WebView's history and only then leaves for the home
 * page, and that the page's bridge call myPage brings up my page. History entries are pushed onto
 * the WebView's shadow page so there is an article to go back from. The two back taps are spaced
 * by a real sleep because the bar ignores a second tap within half a second.
 */
package com.milenex.magazine

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.milenex.designsystem.R
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.bridge
import com.milenex.testing.openFromDrawer
import com.milenex.testing.page
import com.milenex.testing.passTime
import com.milenex.testing.screenWebView
import com.milenex.testing.shownPage
import com.milenex.testing.startApp
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The magazine, opened from the home drawer. */
@RunWith(RobolectricTestRunner::class)
class MagazineScreenTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            StandInBackend.server
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theMagazineLoadsItsPageGoesBackThroughThePagesFirstAndOpensMyPageFromThePage() {
        val url = "https://www.service-host.example:8050/magazine/magazines"
        compose.startApp().use { main ->
            compose.openFromDrawer(R.string.whole_text_bottom_menu_newspaper_news)
            val webView = screenWebView(main.activity())
            // The drawer entry opens exactly the magazine list URL.
            assertEquals(url, webView.page.lastLoadedUrl)

            // An article was opened: back returns to the list, then leaves the magazine.
            webView.page.pushEntryToHistory(url)
            webView.page.pushEntryToHistory("https://www.service-host.example:8050/magazine/article?no=3")
            val back = compose.onNodeWithContentDescription(app.getString(R.string.scan_desc_back_button_icon))
            back.performClick()
            // The first back is handled by the WebView, seen as one goBack call, so the magazine
            // screen stays.
            assertEquals(1, webView.page.goBackInvocations)
            Thread.sleep(600) // the bar takes one tap per half second
            back.performClick()
            compose.passTime(1000)
            // With the history spent, the second back leaves the magazine and the home page is
            // shown.
            assertEquals("https://www.service-host.example:8050/main/home", shownPage(main.activity()))

            // The magazine is opened again, because the earlier back left it.
            compose.openFromDrawer(R.string.whole_text_bottom_menu_newspaper_news)
            // The page's myPage bridge call leads to the my page screen, whose menu title is
            // checked below.
            screenWebView(main.activity()).bridge.myPage()
            compose.passTime(1000)
            compose.onNodeWithText(app.getString(R.string.whole_text_menu_my_page)).assertExists()
        }
    }
}
