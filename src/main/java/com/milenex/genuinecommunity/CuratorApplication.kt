/*
 * Each read of isDebug forwards to Logger.isDebuggable; nothing is stored here.
 */
package com.milenex.genuinecommunity

import com.milenex.utils.Logger

/** The app's debug flag (ApplicationInfo.FLAG_DEBUGGABLE), as Logger read it at the start. */
internal object CuratorApplication {
    val isDebug: Boolean get() = Logger.isDebuggable
}
