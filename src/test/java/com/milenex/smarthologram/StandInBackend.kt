/*
 * Keeps one started backend per loaded copy and repeats the setting on every read.
 */
package com.milenex.smarthologram

import standin.backend.BackendStandIn

/**
 * The backend stand-in for the tests: started once, and the setting "smarthologram.backend" points
 * all of the app's HTTP at it. Call [server] in a @BeforeClass, before Robolectric creates the app.
 * Each Robolectric sandbox (one per graphics mode) loads its own copy of this object, so reading
 * [server] points the setting at this sandbox's stand-in again.
 */
object StandInBackend {
    private val started: BackendStandIn by lazy { BackendStandIn().start() }

    /**
     * The lazy block starts the server only once, while this getter sets the system property on
     * every read.
     */
    val server: BackendStandIn
        get() = started.also { System.setProperty("smarthologram.backend", it.url) }
}
