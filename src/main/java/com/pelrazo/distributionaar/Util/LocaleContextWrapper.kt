/*
 * Builds a ContextWrapper whose resources use a requested language, and changes the configuration
 * only when that language differs from the current one.
 */
package com.pelrazo.distributionaar.Util

import android.content.Context
import android.content.ContextWrapper
import android.os.Build

import java.util.Locale

class LocaleContextWrapper(base: Context): ContextWrapper(base) {

    companion object {
        fun wrap(context: Context, language: String): ContextWrapper {
            var context = context
            val res = context.resources
            val configuration = res.configuration
            var sysLo: Locale
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                sysLo = configuration.locales[0]
            } else {
                sysLo = configuration.locale
            }
            // Only the language code is compared: with "ja" requested and system locale en_US, a
            // Japanese configuration context is created and the JVM default Locale changes as
            // well; "" or "en" wraps the original context unchanged.
            if ("" != language && sysLo.language != language) {
                val locale = Locale(language)
                Locale.setDefault(locale)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    configuration.setLocale(locale)
                } else {
                    configuration.locale = locale
                }
                context = context.createConfigurationContext(configuration)
            }
            return LocaleContextWrapper(context)
        }
    }
}
