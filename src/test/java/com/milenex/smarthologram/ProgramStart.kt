package com.milenex.smarthologram

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.milenex.smarthologram.main.MainActivity
import com.milenex.testing.activity
import com.milenex.testing.app
import com.milenex.testing.launcherIntent
import com.milenex.testing.webViews
import com.milenex.testing.windows
import java.io.File
import java.time.Duration
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: the program starts in its host as a user starts it, from the
 * launcher's IntroActivity to MainActivity, with the backend stand-in running. For each screen it
 * prints what the screen shows and writes a picture of it to target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStart {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            // Reading the property is enough, because the first read starts the server and every
            // read points the backend setting at it. This has to happen in @BeforeClass, before
            // the Application exists.
            StandInBackend.server
        }
    }

    /**
     * An empty rule starts no activity of its own. It works on whatever composition the
     * ActivityScenario launches put on screen.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun startFromTheLauncher() {
        println("backend stand-in: ${StandInBackend.server.url}")
        // The user allows the permissions the intro asks for.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)

        val launcher = launcherIntent()
        // When `use` ends, the scenario closes and destroys the intro. The intent it started stays
        // queued for the read below.
        ActivityScenario.launch<IntroActivity>(launcher).use { intro ->
            compose.waitForIdle()
            show("intro", intro.activity())

            // The first start shows the tutorial; the user skips it and the intro opens the main screen.
            compose.onNodeWithText(app.getString(com.milenex.designsystem.R.string.whole_text_tutorial_btn)).performClick()
            compose.waitForIdle()
            // Fake time on the main looper lets delayed work posted by the intro run before the
            // scenario closes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        }
        // Robolectric queues the intro's start of the next activity instead of running it. With
        // the explicit non-null type, a null here (nothing started) fails at once.
        val main: Intent = shadowOf(app).nextStartedActivity
        ActivityScenario.launch<MainActivity>(main).use { scenario ->
            compose.waitForIdle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // A second wait picks up any recomposition that the looper's delayed work scheduled.
            compose.waitForIdle()
            show("main", scenario.activity())
        }
    }

    /** Prints the texts, descriptions and pages that [activity]'s windows show and writes their pictures. */
    private fun show(name: String, activity: Activity) {
        println("== $name: ${activity.javaClass.name}")
        // atLeastOneRootRequired = false lets a screen built only from views print no texts
        // instead of failing.
        compose.onAllNodes(isRoot()).fetchSemanticsNodes(atLeastOneRootRequired = false).forEach { root ->
            texts(root).forEach { println("  $it") }
        }
        // The window index goes into the file name, so a dialog above the activity becomes, for
        // example, main-1.png.
        windows().forEachIndexed { i, window ->
            webViews(window).forEach { println("  web page: ${shadowOf(it).lastLoadedUrl}") }
            // Bitmap.createBitmap rejects a zero width or height, so an unlaid-out window is
            // skipped and the loop moves on to the next one.
            if (window.width == 0 || window.height == 0) return@forEachIndexed
            val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
            window.draw(Canvas(bitmap))
            // The path is relative to the working directory, and mkdirs creates target/start on
            // first use.
            val picture = File("target/start/$name-$i.png").apply { parentFile?.mkdirs() }
            picture.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  picture: ${picture.path}")
        }
    }

    /**
     * This is a depth-first walk that lists a node's own text and description before its
     * children's. A button with text "Skip" and a child icon described "close" gives ["text:
     * Skip", "image: close"]. Several values of one property are joined with spaces.
     */
    private fun texts(node: SemanticsNode): List<String> =
        listOfNotNull(
            node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")?.let { "text: $it" },
            node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "image: $it" },
        ) + node.children.flatMap { texts(it) }
}
