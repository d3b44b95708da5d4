package com.milenex.testing

import androidx.compose.ui.test.junit4.AndroidComposeTestRule

/**
 * Waits up to 5 s for [condition] while the main thread runs what the app's background calls
 * posted to it (waitUntil alone does not always let those results through under Robolectric).
 */
fun AndroidComposeTestRule<*, *>.waitFor(condition: () -> Boolean) {
    repeat(100) {
        waitForIdle()
        if (condition()) return
        Thread.sleep(50)
    }
    throw AssertionError("still not the case after 5 s")
}
