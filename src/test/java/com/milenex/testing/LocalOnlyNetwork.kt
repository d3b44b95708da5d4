package com.milenex.testing

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Surefire runs this before any test: HTTP from the JVM to any host but this machine goes to a closed
 * port on 127.0.0.1 and fails there, so no test (e.g. the ads SDK's start-up ping) leaves the machine.
 */
class LocalOnlyNetwork : RunListener() {
    override fun testRunStarted(description: Description?) {
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> =
                if (uri.host == null || uri.host == "localhost" || uri.host.startsWith("127.")) {
                    listOf(Proxy.NO_PROXY)
                } else {
                    listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 9)))
                }

            // Failures are ignored here, so the caller sees only its connection's IOException.
            override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) = Unit
        })
    }
}
