package com.milenex.scan

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.test.core.app.ApplicationProvider
import com.milenex.converter.HTConverter
import com.milenex.data.FullUserInfoEntity
import com.milenex.data.SystemCommonData
import com.milenex.data.UserInfo
import com.milenex.data.UserInfoEntity
import com.milenex.database.model.DeviceTagModel
import com.milenex.designsystem.R
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.scan.ScanFrames
import com.milenex.smarthologram.scan.ScanStorage
import com.milenex.smarthologram.scan.qrJpeg
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.hiltHost
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The saved tags: the list, a tag's page with its report card, and deleting a tag. */
@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(RobolectricTestRunner::class)
class DeviceTagTest {
    val compose = createAndroidComposeRule<HiltTestActivity>()

    @get:Rule
    val rules = hiltHost(this, compose)

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val tags by lazy { EntryPointAccessors.fromApplication(context, ScanStorage::class.java).deviceTagRepository() }
    private var openTag by mutableStateOf<Long?>(null)
    private val moves = mutableListOf<String>()

    @After
    fun logout() = UserInfo.clearFullUserInfo()

    private fun save(index: String, serial: String, condition: Int, time: Long) = runBlocking {
        tags.insertDeviceTag(
            DeviceTagModel(
                iqrCategory = "2", iqrIndex = index, condition = condition, serialNumber = serial, addressA = "Seoul",
                image = HTConverter.byteArrayToBitmap(qrJpeg(serial)), customer = "Acme", scanCnt = 3, uniqTime = "$time",
            ),
        )
    }

    private fun savedSerials() = runBlocking { tags.fetchAllDeviceTag().first().map { it.serialNumber } }

    @Test
    fun theSavedTagsListOpensATagAndDeletesOne() {
        UserInfo.setFullUserInfo(FullUserInfoEntity(appUserInfo = UserInfoEntity(no = 4242L)))
        save("518", "SN-FAKE", 1, 1_765_000_000_000)
        save("519", "SN-GENUINE", 0, 1_765_000_100_000)
        compose.setContent {
            val id = openTag
            if (id == null) {
                DeviceTagRoute(
                    bottomBarVM = hiltViewModel(),
                    padding = PaddingValues(),
                    onBackPressed = { moves += "back" },
                    moveToDeviceTagDetail = { openTag = it },
                )
            } else {
                DeviceTagDetailRoute(
                    deviceTagId = id,
                    padding = PaddingValues(),
                    moveToFakeReport = { moves += "fakeReport" },
                    onBackPressed = { openTag = null },
                )
            }
        }

        compose.onNodeWithText("SN-GENUINE").assertExists()
        compose.onNodeWithText("SN-FAKE").performClick()
        ScanFrames.awaitUntil(compose) { ScanFrames.findWebView(compose.activity.window.decorView) != null }

        val webView = checkNotNull(ScanFrames.findWebView(compose.activity.window.decorView))
        assertEquals(
            "https://www.tagportal.example/history_landing.asp?index=518&iqrcategory=2&uniqno=4242&lang=${SystemCommonData.getSystemLanguage(context)}",
            shadowOf(webView).lastLoadedUrl,
        )
        compose.onNodeWithText(context.getString(R.string.device_tag_detail_text_report_fake)).performClick()
        assertEquals(listOf("fakeReport"), moves)
        assertEquals("SN-FAKE", HTSharedPreference.getSharedPreference(context, "fake_report_uniq_time", ""))
        assertTrue(HTSharedPreference.getSharedPreference(context, "fake_report_bitmap", "").isNotEmpty())

        openTag = null
        compose.onNodeWithText("SN-GENUINE").performTouchInput { longClick() }
        compose.onNodeWithContentDescription(context.getString(R.string.common_text_okay)).performClick()
        ScanFrames.awaitUntil(compose) { savedSerials() == listOf("SN-FAKE") }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("SN-GENUINE").fetchSemanticsNodes().isEmpty() }
    }
}
