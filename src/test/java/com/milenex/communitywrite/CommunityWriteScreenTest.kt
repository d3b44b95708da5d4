package com.milenex.communitywrite

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.test.core.app.ApplicationProvider
import com.milenex.data.CommunityType
import com.milenex.data.FullUserInfoEntity
import com.milenex.data.TradeOption
import com.milenex.data.UserInfo
import com.milenex.data.UserInfoEntity
import com.milenex.designsystem.R
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.HiltTestActivity
import com.milenex.testing.hiltHost
import com.milenex.testing.waitFor
import dagger.hilt.android.testing.HiltAndroidTest
import dagger.hilt.android.testing.HiltTestApplication
import java.io.File
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.backend.Store

@HiltAndroidTest
@Config(application = HiltTestApplication::class)
@RunWith(RobolectricTestRunner::class)
class CommunityWriteScreenTest {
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

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val store get() = StandInBackend.server.store
    private lateinit var vm: CommunityWriteViewModel
    private var completed = 0

    @After
    fun logOut() = UserInfo.clearFullUserInfo()

    /** A member of the community, logged in on the app. */
    private fun member(): Store.User = store.addUser(
        Store.User(store.nextNo(), Store.EMAIL, "w${store.nextNo()}@example.org", "pw", null, null, 1, "dev", 1, "en", "writer${store.nextNo()}"),
    ).also { UserInfo.setFullUserInfo(FullUserInfoEntity(appUserInfo = UserInfoEntity(no = it.no))) }

    private fun showForm(type: CommunityType, postNo: Int? = null, userNo: Int? = null) = compose.setContent {
        vm = hiltViewModel()
        CommunityWriteRoute(
            model = vm,
            padding = PaddingValues(),
            communityWriteType = type,
            postNo = postNo,
            userNo = userNo,
            onCompleteWrite = { completed++ },
            onBackPressed = {},
        )
    }

    private fun text(id: Int) = context.getString(id)

    private fun submit() {
        compose.onNodeWithText(text(R.string.community_write_complete)).performClick()
        compose.waitFor { !vm.loadingProgressBar.value }
    }

    @Test
    fun aTradePostWithEveryFieldAndPhotosFromGalleryAndCameraIsSent() {
        val me = member()
        showForm(CommunityType.TRADE)
        // A photo from the gallery.
        val photo = File(context.cacheDir, "sweater.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        compose.onNodeWithText("0/10").performClick()
        compose.onNodeWithText(text(R.string.my_page_edit_text_image_selector_gallery)).performClick()
        val activity = shadowOf(compose.activity)
        val pick = activity.nextStartedActivityForResult
        activity.receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // A photo from the camera, once its permission is granted.
        shadowOf(compose.activity.application).grantPermissions(android.Manifest.permission.CAMERA)
        compose.onNodeWithText("1/10").performClick()
        compose.onNodeWithText(text(R.string.my_page_edit_text_image_selector_camera)).performClick()
        compose.onNodeWithText("1/10").performClick()
        compose.onNodeWithText(text(R.string.my_page_edit_text_image_selector_camera)).performClick()
        val camera = activity.nextStartedActivityForResult
        activity.receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
        compose.onNodeWithText("2/10").assertExists()

        compose.runOnIdle {
            vm.changeInputBrandName("Triangle", CommunityType.TRADE)
            vm.changeInputTitle("Roll-neck sweater", CommunityType.TRADE)
            vm.changeInputContent("Worn twice.", CommunityType.TRADE)
            vm.changeInputPrice("120,000", CommunityType.TRADE)
        }
        compose.onNodeWithText(text(R.string.community_write_buy)).performScrollTo().performClick()
        compose.onNodeWithText(text(R.string.community_write_category_fashion)).performScrollTo().performClick()
        compose.onNodeWithText(text(R.string.community_write_price_possible)).performScrollTo().performClick()

        submit()
        assertEquals(1, completed)
        val post = store.posts.values.single { it.userNo == me.no }
        assertEquals(CommunityType.TRADE.value, post.type)
        assertEquals(JsonPrimitive("Roll-neck sweater"), post.fields["title"])
        assertEquals(JsonPrimitive("Worn twice."), post.fields["content"])
        assertEquals(JsonPrimitive("Triangle"), post.fields["brandName"])
        assertEquals(JsonPrimitive(120000), post.fields["price"])
        assertEquals(JsonPrimitive(true), post.fields["priceAvailable"])
        assertEquals(JsonPrimitive(TradeOption.BUY.name), post.fields["tradeOption"])
        assertEquals(JsonPrimitive(1), post.fields["category"])
        assertEquals(listOf(byteArrayOf(1, 2, 3).toList()), post.images.take(1).map { store.files.getValue(it).toList() })
        assertEquals(2, post.images.size)
    }

    @Test
    fun editingLoadsTheAuthorsPostAndSendsTheChange() {
        val me = member()
        val fields = buildJsonObject {
            put("title", "Good lotion")
            put("content", "Smells fine.")
            put("brandName", "Aqua")
            put("reviewStar", 4)
            put("category", 2)
        }
        val post = Store.Post(store.nextNo(), CommunityType.PRODUCT_REVIEW.value, me.no, fields, listOf("https://images.example/community/old.jpg"), store.now())
        store.posts[post.no] = post

        showForm(CommunityType.PRODUCT_REVIEW, post.no.toInt(), me.no.toInt())
        compose.waitFor { vm.inputTitle.value.isNotEmpty() }
        compose.onNodeWithText("Good lotion").assertExists()
        compose.onNodeWithText(text(R.string.community_write_star4)).assertExists()
        compose.onNodeWithText("1/10").assertExists()

        // The old photo stays and a new one joins it.
        val photo = File(context.cacheDir, "lotion.jpg").apply { writeBytes(byteArrayOf(4, 5)) }
        compose.runOnIdle {
            vm.changeInputContent("Smells fine, lasts long.", CommunityType.PRODUCT_REVIEW)
            vm.changeReviewStar(5)
            vm.addImageFromUri(Uri.fromFile(photo), CommunityType.PRODUCT_REVIEW)
        }
        submit()
        assertEquals(1, completed)
        assertEquals(JsonPrimitive("Smells fine, lasts long."), store.posts.getValue(post.no).fields["content"])
        assertEquals(JsonPrimitive(5), store.posts.getValue(post.no).fields["reviewStar"])
        val images = store.posts.getValue(post.no).images
        assertEquals("https://images.example/community/old.jpg", images.first())
        assertEquals(listOf(4, 5), store.files.getValue(images[1]).map { it.toInt() })
    }

    @Test
    fun theFormRefusesAMissingTitleOrContent() {
        member()
        showForm(CommunityType.QNA)
        val send = compose.onNodeWithText(text(R.string.community_write_complete))
        send.assertIsNotEnabled()
        compose.runOnIdle { vm.changeInputTitle("Real or fake?", CommunityType.QNA) }
        send.assertIsNotEnabled()
        compose.runOnIdle {
            vm.changeInputContent("The stitching looks off.", CommunityType.QNA)
            vm.changeInputTitle(" ", CommunityType.QNA)
        }
        send.assertIsNotEnabled()
        compose.runOnIdle { vm.changeInputTitle("Real or fake?", CommunityType.QNA) }
        send.assertIsEnabled()
    }

    @Test
    fun theTipsBoardHasNoTitleAndARefusedPostIsReported() {
        // Not a member the server knows: the post is refused and nothing completes.
        UserInfo.setFullUserInfo(FullUserInfoEntity(appUserInfo = UserInfoEntity(no = 999_999)))
        showForm(CommunityType.DEFINE_TIPS)
        compose.runOnIdle { vm.changeInputContent("Check the serial tag.", CommunityType.DEFINE_TIPS) }
        submit()
        assertEquals(0, completed)
        compose.onNodeWithText(text(R.string.community_write_message_failure)).assertExists()
    }
}
