/*
 * Signs in a user, opens the labels page from my page and drives its web bridge with landingPage,
 * then checks the exact history URL the app shows. That URL carries the label's index and
 * category, then the device id and system language read from SystemCommonData. Finishing the
 * WebView's load of that URL is what brings up the "Fake report" entry, and tapping the entry
 * leads to the report button text. The @After clears UserInfo so the next test starts signed out.
 */
package com.milenex.historydetail

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.milenex.data.SystemCommonData
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.bridge
import com.milenex.testing.finish
import com.milenex.testing.openFromMyPage
import com.milenex.testing.passTime
import com.milenex.testing.screenWebView
import com.milenex.testing.shownPage
import com.milenex.testing.signIn
import com.milenex.testing.startApp
import com.milenex.testing.tap
import com.milenex.testing.waitForText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A label's history page, opened from the user's labels on my page. */
@RunWith(RobolectricTestRunner::class)
class HistoryDetailTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // Reading server here runs its first access once, before any test of the class starts
            // the app.
            StandInBackend.server
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun logOut() = UserInfo.clearFullUserInfo()

    @Test
    fun theHistoryPageOpensWithItsParametersAndOffersTheReportForALabelWithErrors() {
        signIn("hist")
        compose.startApp().use { main ->
            compose.openFromMyPage(R.string.my_page_text_scan)
            // Of the four arguments, 518 becomes index and 2 becomes iqrcategory in the URL below;
            // the empty string and the final 1 do not appear in it.
            screenWebView(main.activity()).bridge.landingPage(518, 2, "", 1)
            compose.passTime(1000)

            val url = "https://www.app-service.example/history_landing.asp?index=518&iqrcategory=2" +
                "&uniqno=${SystemCommonData.getDeviceId(app)}&lang=${SystemCommonData.getSystemLanguage(app)}"
            assertEquals(url, shownPage(main.activity()))

            // The entry is checked absent before finish and tapped after it, so the load finishing
            // is what makes it appear.
            compose.onNodeWithText("Fake report").assertDoesNotExist()
            screenWebView(main.activity()).finish(url)
            compose.onNodeWithText("Fake report").tap()
            compose.waitForText(app.getString(R.string.fake_report_report_btn_text))
        }
    }
}
