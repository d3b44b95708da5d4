/*
 * Runs the whole app against StandInBackend's server and checks what the community write form puts
 * into its store. openForm reaches the form through the Community tab and the board dialog, type
 * fills fields by index among all settable-text nodes, and submit taps the complete button and
 * waits for the matching confirmation. The tests cover a new trade post with two photos, an edit
 * of an existing review reached through its board's modify bridge call, the send button's enabled
 * state, and a post the server refuses. Every test signs in first, and UserInfo is cleared
 * afterwards.
 */
package com.milenex.communitywrite

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.milenex.data.CommunityType
import com.milenex.data.TradeOption
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.smarthologram.StandInBackend
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.bridge
import com.milenex.testing.open
import com.milenex.testing.openTab
import com.milenex.testing.page
import com.milenex.testing.passTime
import com.milenex.testing.screenWebView
import com.milenex.testing.signIn
import com.milenex.testing.startApp
import com.milenex.testing.tap
import com.milenex.testing.waitForText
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
import standin.backend.Store

/** Writing on the community: the Community tab's write button and a post's edit from its board. */
@RunWith(RobolectricTestRunner::class)
class CommunityWriteScreenTest {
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
     * As a getter, each read goes back to the server's current store instead of one captured when
     * the test class is built.
     */
    private val store get() = StandInBackend.server.store

    @After
    fun logOut() = UserInfo.clearFullUserInfo()

    private fun text(id: Int) = app.getString(id)

    /** The Community tab's write button, and the board [dialogItem] chosen in its dialog. */
    private fun openForm(dialogItem: Int) {
        compose.openTab(R.string.bottom_tab_desc_genuineCommunity)
        // The write button is found by its content description, then the item for the chosen board
        // is picked in its dialog.
        compose.onNodeWithContentDescription("4C 배포").tap()
        compose.onNodeWithText(text(dialogItem)).performClick()
        // A second passes so that the form is open before the caller types.
        compose.passTime(1000)
    }

    /** Types into the form's text fields in their order. */
    private fun type(vararg values: Pair<Int, String>) {
        // Indices count every settable-text node in screen order, and the board's form decides
        // what each one means; on the trade form, 0 is the brand, 1 the title, 2 the content and 3
        // the price.
        val fields = compose.onAllNodes(hasSetTextAction())
        // Each field is scrolled to and cleared first, so the value replaces any text already
        // there and the same index can be typed twice.
        values.forEach { (index, value) -> fields[index].performScrollTo().performTextClearance(); fields[index].performTextInput(value) }
    }

    private fun submit(done: Int) {
        compose.onNodeWithText(text(R.string.community_write_complete)).tap()
        // The awaited text is the done label, a space, then the complete label, for example the
        // new-post label followed by the complete label.
        compose.waitForText(text(done) + " " + text(R.string.community_write_complete))
    }

    @Test
    fun aTradePostWithEveryFieldAndPhotosFromGalleryAndCameraIsSent() {
        val me = signIn("trader")
        compose.startApp().use { main ->
            openForm(R.string.community_write_text_dialog_trade)
            // The activity's shadow lets the test read the pickers the form starts and answer them
            // with results.
            val activity = shadowOf(main.activity())
            // A photo from the gallery.
            val photo = File(app.cacheDir, "sweater.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
            // The photo counter, here 0/10, opens the image source dialog; it reads 1/10 and then
            // 2/10 as photos are added.
            compose.onNodeWithText("0/10").performClick()
            compose.onNodeWithText(text(R.string.my_page_edit_text_image_selector_gallery)).performClick()
            val pick = activity.nextStartedActivityForResult
            // Answers the gallery picker with the file's URI, as if the user had chosen it.
            activity.receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
            // A photo from the camera, once its permission is granted.
            shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
            compose.onNodeWithText("1/10").performClick()
            compose.onNodeWithText(text(R.string.my_page_edit_text_image_selector_camera)).performClick()
            // The counter and the camera choice are tapped a second time before the started
            // activity is read, so the result is sent to the last activity started.
            compose.onNodeWithText("1/10").performClick()
            compose.onNodeWithText(text(R.string.my_page_edit_text_image_selector_camera)).performClick()
            val camera = activity.nextStartedActivityForResult
            // The camera result carries a 4 by 4 bitmap in its data extra.
            activity.receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
            compose.onNodeWithText("2/10").assertExists()

            // Price is typed as 120,000 and must reach the store as the number 120000.
            type(0 to "Triangle", 1 to "Roll-neck sweater", 2 to "Worn twice.", 3 to "120,000")
            compose.onNodeWithText(text(R.string.community_write_buy)).performScrollTo().performClick()
            compose.onNodeWithText(text(R.string.community_write_category_fashion)).performScrollTo().performClick()
            compose.onNodeWithText(text(R.string.community_write_price_possible)).performScrollTo().performClick()

            submit(R.string.community_write_new)
            // single fails unless this user has exactly one post, so the submit created one post
            // and only one.
            val post = store.posts.values.single { it.userNo == me.no }
            assertEquals(CommunityType.TRADE.value, post.type)
            assertEquals(JsonPrimitive("Roll-neck sweater"), post.fields["title"])
            assertEquals(JsonPrimitive("Worn twice."), post.fields["content"])
            assertEquals(JsonPrimitive("Triangle"), post.fields["brandName"])
            assertEquals(JsonPrimitive(120000), post.fields["price"])
            assertEquals(JsonPrimitive(true), post.fields["priceAvailable"])
            assertEquals(JsonPrimitive(TradeOption.BUY.name), post.fields["tradeOption"])
            // The fashion category chosen above is sent as category 1, and the buy option as
            // TradeOption.BUY's name.
            assertEquals(JsonPrimitive(1), post.fields["category"])
            // The first image id names a stored file holding exactly the gallery bytes 1, 2, 3;
            // the camera photo is checked only through the count of 2.
            assertEquals(listOf(byteArrayOf(1, 2, 3).toList()), post.images.take(1).map { store.files.getValue(it).toList() })
            assertEquals(2, post.images.size)
        }
    }

    @Test
    fun editingFromThePostsBoardLoadsTheAuthorsPostAndSendsTheChange() {
        val me = signIn("reviewer")
        val fields = buildJsonObject {
            put("title", "Good lotion")
            put("content", "Smells fine.")
            put("brandName", "Aqua")
            put("reviewStar", 4)
            put("category", 2)
        }
        // A review by this user is written straight into the store, with star rating 4 and one
        // existing image URL, before the app starts.
        val post = Store.Post(store.nextNo(), CommunityType.PRODUCT_REVIEW.value, me.no, fields, listOf("https://images.example/community/old.jpg"), store.now())
        store.posts[post.no] = post
        compose.startApp().use { main ->
            compose.openTab(R.string.bottom_tab_desc_genuineCommunity)
            val board = "https://www.genuine-board.example:8050" + CommunityType.PRODUCT_REVIEW.urlPath
            // Opening the board URL with ?id= and the post number shows the post's page, as the
            // next assertion checks.
            screenWebView(main.activity()).open("$board?id=${post.no}")
            compose.passTime(1000)
            val detail = screenWebView(main.activity())
            assertEquals("$board?id=${post.no}", detail.page.lastLoadedUrl)
            // Calling the bridge's modify with the post number, the author number and the review
            // board's value opens the editor loaded with the post: its title, star 4 and a photo
            // count of 1/10.
            detail.bridge.modify(post.no.toInt(), me.no.toInt(), CommunityType.PRODUCT_REVIEW.value)
            compose.waitForText("Good lotion")
            compose.onNodeWithText(text(R.string.community_write_star4)).assertExists()
            compose.onNodeWithText("1/10").assertExists()

            // The old photo stays and a new one from the gallery joins it.
            val photo = File(app.cacheDir, "lotion.jpg").apply { writeBytes(byteArrayOf(4, 5)) }
            compose.onNodeWithText("1/10").performClick()
            compose.onNodeWithText(text(R.string.my_page_edit_text_image_selector_gallery)).performClick()
            val activity = shadowOf(main.activity())
            val pick = activity.nextStartedActivityForResult
            activity.receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
            // On this form index 2 is the content. Only that field changes, so the stored star
            // rating of 4 must survive the update.
            type(2 to "Smells fine, lasts long.")
            submit(R.string.community_write_update)
            assertEquals(JsonPrimitive("Smells fine, lasts long."), store.posts.getValue(post.no).fields["content"])
            assertEquals(JsonPrimitive(4), store.posts.getValue(post.no).fields["reviewStar"])
            val images = store.posts.getValue(post.no).images
            // The old image URL stays first and the new gallery photo is stored second, as a file
            // holding bytes 4 and 5.
            assertEquals("https://images.example/community/old.jpg", images.first())
            assertEquals(listOf(4, 5), store.files.getValue(images[1]).map { it.toInt() })
        }
    }

    @Test
    fun theFormRefusesAMissingTitleOrContent() {
        signIn("asker")
        compose.startApp().use {
            openForm(R.string.community_write_text_dialog_qna)
            val send = compose.onNodeWithText(text(R.string.community_write_complete))
            // With both fields empty, sending is off.
            send.assertIsNotEnabled()
            type(0 to "Real or fake?")
            send.assertIsNotEnabled()
            // Content is now filled but the title is replaced with a single space, and sending
            // stays off, so whitespace alone does not count as a title.
            type(1 to "The stitching looks off.", 0 to " ")
            send.assertIsNotEnabled()
            type(0 to "Real or fake?")
            send.assertIsEnabled()
        }
    }

    @Test
    fun theTipsBoardHasNoTitleAndARefusedPostIsReported() {
        val me = signIn("tipper")
        compose.startApp().use {
            openForm(R.string.community_write_text_dialog_tip)
            // The tips form shows only one text field, so index 0 is its content.
            assertEquals(1, compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size)
            type(0 to "Check the serial tag.")
            // The server no longer knows the account: the post is refused.
            synchronized(store) { store.users.remove(me.no) }
            compose.onNodeWithText(text(R.string.community_write_complete)).tap()
            compose.waitForText(text(R.string.community_write_message_failure))
            // The failure message shows and no post by this user reached the store.
            assertEquals(0, store.posts.values.count { it.userNo == me.no })
        }
    }
}
