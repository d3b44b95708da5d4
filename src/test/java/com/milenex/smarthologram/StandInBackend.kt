/*
 * Starts the test backend once per JVM, on the first read of server, and publishes its URL as the
 * smarthologram.backend system property.
 */
package com.milenex.smarthologram

import standin.backend.BackendStandIn

/**
 * The backend stand-in for the tests: started once, and the setting "smarthologram.backend" points
 * all of the app's HTTP at it. Call [server] in a @BeforeClass, before Robolectric creates the app.
 */
object StandInBackend {
    val server: BackendStandIn by lazy {
        BackendStandIn().start().also { System.setProperty("smarthologram.backend", it.url) }
    }
}
