/*
 * Exposes CommonData.APP_VERSION as a compile-time constant named version.
 */
package com.milenex.genuinecommunity

import com.milenex.smarthologram.utills.CommonData

/** The app's version name, shown in the debug bar. */
internal object BuildConfig {
    const val version: String = CommonData.APP_VERSION
}
