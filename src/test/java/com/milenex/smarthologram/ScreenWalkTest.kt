/*
 * Walks the screens near the start by touch and records, rather than throws, any control that
 * fails the screen check. Each step gets there by touch(): for Compose nodes it asserts the bounds
 * and clicks, and for views it sends a real down and up to the window. Each screen is then passed
 * to check(), which draws the top window to a PNG and adds problems to faults. Activities started
 * by others are only recorded by Robolectric, so each one is built from the recorded intent,
 * closed with close() after finish(), and any result is delivered back by hand. The test fails at
 * the end with the whole list of faults.
 */
package com.milenex.smarthologram

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.hardware.Camera
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import com.milenex.chatdetail.ChatDetailActivity
import com.milenex.data.UserInfo
import com.milenex.designsystem.R
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.main.MainActivity
import com.milenex.smarthologram.scan.ScanActivity
import com.milenex.testing.activity
import com.milenex.testing.eventually
import com.milenex.testing.windows
import com.milenex.testing.app
import com.milenex.testing.launcherIntent
import com.milenex.testing.passTime
import com.milenex.testing.TEST_PASSWORD
import com.milenex.testing.registeredUser
import com.milenex.testing.waitForText
import com.pelrazo.distributionaar.views.DistributionActivity
import com.pelrazo.distributionaar.views.barcodescan.NewBarcodeScannerActivity
import com.pelrazo.distributionaar.views.mobile
import com.pelrazo.distributionaar.views.qrscan.QRCustomScannerActivity
import com.pelrazo.distributionaar.views.qrscan.QRScanSurfaceView
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import standin.backend.Store
import com.pelrazo.distributionaar.R as DR
import com.milenex.smarthologram.R as AR

/**
 * The screens within a few touches of the start on a phone of 360 by 740 dp, each reached by a
 * touch at the middle of its control: every control and text shown has a size, lies on the screen
 * and shows an image or a word. Pictures of the screens go to target/walk/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class ScreenWalkTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // The first read starts the backend and sets the app's backend setting, before
            // Robolectric creates the Application.
            StandInBackend.server
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Clears the signed-in user after the test, because this test signs in through the login
     * screen.
     */
    @After
    fun logOut() = UserInfo.clearFullUserInfo()

    @Test
    fun everyScreenNearTheStartIsUsableByTouch() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA)
        // Registers one back-facing camera with id 0 and orientation 90, so code that asks Camera
        // for its cameras finds one.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        val store = StandInBackend.server.store
        val me = registeredUser("walker${store.nextNo()}@example.org", "walker${store.nextNo()}")
        val ann = store.addUser(Store.User(store.nextNo(), Store.EMAIL, "ann@example.org", "pw", null, null, 1, "dev", 1, "en", "ann${store.nextNo()}"))
        // This room is what later makes ann's nickname appear in the chat list that the test waits
        // for.
        store.addPersonalRoom(senderNo = me.no, recipientNo = ann.no)
        // False here, unlike startApp's true, so the intro shows the tutorial whose button is
        // touched next. If that button is not shown, the lookup fails.
        HTSharedPreference.putSharedPreference(app, "INIT_TUTORIAL", false)

        ActivityScenario.launch<IntroActivity>(launcherIntent()).use {
            compose.passTime(100)
            check("intro")
            touch(compose.onNodeWithText(app.getString(R.string.whole_text_tutorial_btn)))
            compose.passTime(1600)
        }
        // Drains every queued start and keeps the one the sequence yields last, which leaves the
        // queue empty for later reads. With no start queued, last() throws.
        val mainIntent = generateSequence { shadowOf(app).nextStartedActivity }.last()
        ActivityScenario.launch<MainActivity>(mainIntent).use { scenario ->
            val main = scenario.activity()
            compose.passTime(500)
            check("home")

            // The home menu's distribution button opens the partner portal; its page offers both scanners.
            touch(compose.onNodeWithContentDescription(app.getString(R.string.whole_text_bottom_menu_service_distribution)))
            // setup() runs the portal through create, start and resume. The controller is kept so
            // close() can end it later.
            val portalController = Robolectric.buildActivity(DistributionActivity::class.java, shadowOf(main).nextStartedActivity).setup()
            val portal = portalController.get()
            check("distribution")
            // Each round takes the same dialog path with a different radio choice and asserts
            // which scanner class that choice starts.
            for ((choice, scanner) in listOf(DR.id.rb_dialog_barcode_htqr_barcode to NewBarcodeScannerActivity::class.java, DR.id.rb_dialog_barcode_htqr to QRCustomScannerActivity::class.java)) {
                // Called each round so that a new choice dialog becomes ShadowDialog's latest
                // dialog.
                portal.mobile.outDistribution("1", "77", "partner01")
                compose.passTime(200)
                check("distribution-choice")
                val dialog = ShadowDialog.getLatestDialog()
                touch(dialog.findViewById(choice))
                touch(dialog.findViewById(DR.id.btn_dialog_barcode_htqr))
                val scannerIntent = shadowOf(portal).nextStartedActivity
                // A null component gives null, which fails this comparison in the same way as a
                // wrong scanner.
                assertEquals(scanner.name, scannerIntent.component?.className)
                val controller = Robolectric.buildActivity(scanner, scannerIntent).setup()
                val started = controller.get()
                compose.passTime(500)
                // The QR scanner's camera surface comes up as the device brings it.
                started.findViewById<QRScanSurfaceView>(DR.id.qr_surfaceview)?.let { it.surfaceCreated(it.holder); it.surfaceChanged(it.holder, 0, it.width, it.height) }
                // The scanner's simple name becomes the picture name, for example
                // NewBarcodeScannerActivity.png.
                check(scanner.simpleName)
                // Back asks first whether to leave the scanner.
                touch(started.findViewById(if (started is NewBarcodeScannerActivity) DR.id.new_back_btn else DR.id.qr_scan_home_btn))
                check("close-popup")
                // OK in the popup confirms leaving. The assertion then checks that finish() was
                // called, and close() runs the rest of the lifecycle that Robolectric would not
                // run on its own.
                touch(ShadowDialog.getLatestDialog().findViewById(DR.id.btnOk))
                assertTrue(started.isFinishing)
                close(controller)
            }
            close(portalController)

            // The Scan tab starts the camera scanner; its close button ends it.
            touch(compose.onAllNodesWithContentDescription(app.getString(R.string.bottom_tab_desc_scan))[0])
            // The Scan tab starts its activity for a result. Its intent is kept because
            // receiveResult finds the pending request by that intent.
            val scanIntent = shadowOf(main).nextStartedActivityForResult.intent
            val scanController = Robolectric.buildActivity(ScanActivity::class.java, scanIntent).setup()
            val scan = scanController.get()
            compose.passTime(500)
            check("scan")
            touch(scan.findViewById(AR.id.btn_wide_layout))
            check("scan-wide")
            touch(scan.findViewById(AR.id.back_btn))
            assertTrue(scan.isFinishing)
            close(scanController)
            // Hands the cancelled result back to MainActivity, the way the system would after the
            // scanner closes.
            shadowOf(main).receiveResult(scanIntent, Activity.RESULT_CANCELED, null)
            compose.passTime(500)

            // A guest's my page offers the login; the user signs in there by touch.
            touch(compose.onAllNodesWithText(app.getString(R.string.bottom_tab_title_myPage))[0])
            // On a guest page the login button may sit below the fold. touch() asserts the node
            // lies inside 360 by 740, so it must be scrolled into view first.
            scrollTo(R.string.login_text_btn)
            touch(compose.onNodeWithText(app.getString(R.string.login_text_btn)))
            check("login")
            // The first and second text fields are taken, in that order, as e-mail and password.
            // If the user has no e-mail, `!!` throws.
            compose.onAllNodes(hasSetTextAction())[0].performTextInput(me.email!!)
            compose.onAllNodes(hasSetTextAction())[1].performTextInput(TEST_PASSWORD)
            // onNodeWithText needs exactly one match, so the page's own login button must be gone
            // once the login form shows.
            touch(compose.onNodeWithText(app.getString(R.string.login_text_btn)))
            compose.waitForText(app.getString(R.string.login_text_complete))
            check("login-complete")
            touch(compose.onNodeWithContentDescription(app.getString(R.string.common_text_okay)))

            // My page's chat list opens a room; its back button leaves it.
            touch(compose.onAllNodesWithText(app.getString(R.string.bottom_tab_title_myPage))[0])
            // The guest's required-login text remains until the page has loaded the signed-in
            // user, so this waits for it to disappear.
            compose.eventually { compose.onAllNodesWithText(app.getString(R.string.common_text_required_login)).fetchSemanticsNodes().isEmpty() }
            check("mypage")
            scrollTo(R.string.my_page_text_chat)
            touch(compose.onNodeWithText(app.getString(R.string.my_page_text_chat)))
            compose.waitForText(ann.nickname)
            check("chats")
            touch(compose.onNodeWithText(ann.nickname))
            // The chat room is also started for a result from MainActivity, and its intent is read
            // from that queue.
            val roomIntent = shadowOf(main).nextStartedActivityForResult.intent
            val room = Robolectric.buildActivity(ChatDetailActivity::class.java, roomIntent).setup().get()
            check("chat-room")
            touch(room.findViewById(AR.id.main_back))
            assertTrue(room.isFinishing)
        }
        // Faults from every screen are gathered first, so a failure lists all of them. For
        // example, "home: TextView title: shows nothing".
        assertEquals(emptyList<String>(), faults)
    }

    /** The scrolling page shown, scrolled until the text [label] is in view. */
    private fun scrollTo(label: Int) {
        // Uses the first scrollable node found. performScrollToNode fails if no descendant shows
        // the label.
        compose.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText(app.getString(label)))
        compose.passTime(300)
    }

    /** A touch at the middle of [node], which must lie on the screen with a size. */
    private fun touch(node: SemanticsNodeInteraction) {
        val bounds = node.fetchSemanticsNode().boundsInWindow
        // Bounds are in window pixels and are compared against the 360 by 740 of the @Config
        // qualifiers. For example, a node spanning top 700 to bottom 760 fails, because 760 > 740.
        assertTrue("$bounds", bounds.width > 0 && bounds.height > 0 && bounds.left >= 0 && bounds.top >= 0 && bounds.right <= 360 && bounds.bottom <= 740)
        // The click goes through the node's position, not its semantics action. The wait after it
        // gives the screen 500 ms of fake time to react.
        node.performClick()
        compose.passTime(500)
    }

    /** A touch at the middle of [view], sent to its window as the screen sends it. */
    private fun touch(view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // For a view at (20, 100) sized 80 by 40, this gives the middle point (60, 120).
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        var reached = false
        // The listener returns false, so the view still handles the touch itself. It only records
        // whether hit testing delivered the event to this view. If another view on top takes the
        // touch, reached stays false.
        val hit = View.OnTouchListener { _, _ -> reached = true; false }
        view.setOnTouchListener(hit)
        val time = SystemClock.uptimeMillis()
        // Dispatching from the root view uses the window's normal hit testing. The UP event
        // follows 50 ms after the DOWN at the same point.
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Removes the temporary listener, so later touches are not counted for this view.
        view.setOnTouchListener(null)
        assertTrue("touch at $x,$y did not reach ${view.javaClass.simpleName} ${name(view)}", reached)
        compose.passTime(300)
    }

    /** A finished activity taken off the screen, as the system does after finish(). */
    private fun close(controller: ActivityController<*>) {
        // Pause, stop and destroy have to run in this order, which is the order the lifecycle
        // allows after finish().
        controller.pause().stop().destroy()
        compose.passTime(200)
    }

    /** The top window's controls and texts: each has a size, lies on the screen and shows something. */
    private fun check(screen: String) {
        // Takes the last attached window with a width. Because windows() lists dialogs after the
        // activity, this is the topmost window, and the check fails with an exception if there is
        // none.
        val window = windows().last { it.width > 0 }
        val picture = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(picture))
        File("target/walk/$screen.png").apply { parentFile?.mkdirs() }.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val screenRect = Rect(0, 0, 360, 740)
        // Only shown views that count as controls are checked, and WebViews are left out.
        val faults = views(window).filter { it.isShown && it !is WebView && control(it) }.mapNotNull { view ->
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            val rect = Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
            // Order matters here. Zero size and off-screen are tested before blank, so pixel reads
            // only cover a non-empty rectangle that lies on the screen.
            when {
                view.width == 0 || view.height == 0 -> "0 px"
                !screenRect.contains(rect) -> "off the screen at $rect"
                blank(picture, rect) -> "shows nothing"
                else -> null
            }?.let { "${view.javaClass.simpleName} ${name(view)}: $it" }
        }
        // `this.` reaches the field, because the local val of the same name hides it.
        this.faults += faults.map { "$screen: $it" }
    }

    /**
     * Gathers the problems that check() finds across all screens. The test asserts this list is
     * empty at its end.
     */
    private val faults = mutableListOf<String>()

    /** Whether the picture is one colour all over [rect]: no image, no word, or a text in its background's colour. */
    private fun blank(picture: Bitmap, rect: Rect): Boolean {
        // Every pixel is compared with the top-left one. For example, a 100 by 40 label drawn all
        // white returns true.
        val first = picture.getPixel(rect.left, rect.top)
        return (rect.top until rect.bottom).all { y -> (rect.left until rect.right).all { x -> picture.getPixel(x, y) == first } }
    }

    /** A view that is touched or read: a clickable view, a text that has words, an image button. */
    private fun control(view: View) = view.isClickable || (view is TextView && view.text.isNotEmpty()) || view is android.widget.ImageButton

    /**
     * An id of 0 or less (NO_ID is -1) gives no name. Ids that are not in the resources make
     * getResourceEntryName throw, and runCatching turns that into null.
     */
    private fun name(view: View) = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null

    /**
     * Pre-order: a view comes first, then the views under each child in child order.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
}
