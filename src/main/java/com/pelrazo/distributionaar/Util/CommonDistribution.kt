/*
 * Holds shared type-name constants and two helpers. One helper colours and styles chosen
 * substrings of a TextView's text. The other picks an app language code, taken from the saved
 * SETTING_LANGUAGE value or else from the device locale, then normalises it, saves it back and
 * applies it to the context's resources.
 */
package com.pelrazo.distributionaar.Util

import android.annotation.SuppressLint
import android.content.Context
import android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.util.Locale

class CommonDistribution {
    val TYPE_HT_QR = "HTQR"
    val TYPE_BARCODE = "BARCODE"
    val TYPE_INPUT = "INPUT"
    val TYPE_OUTPUT = "OUTPUT"
    val TYPE_REJECT = "REJECT"

    /**
     * colors and styles are matched to changeTexts by index, so a non-empty list must be at least
     * as long as changeTexts; colors are colour resource IDs and styles are StyleSpan style
     * values. Nothing happens when the view or context is null. For text "Total 30 items" and
     * changeTexts ["30"], the spans cover indices 6 to 8.
     */
    @SuppressLint("UseCompatLoadingForDrawables", "WrongConstant")
    fun changeArrayTextStyle(
        myTextView: TextView?,
        context: Context?,
        changeTexts: ArrayList<String> = arrayListOf(),
        colors: ArrayList<Int> = arrayListOf(),
        styles: ArrayList<Int> = arrayListOf()
    ) {
        if (myTextView != null) {
            if (context != null) {
                val txtBest = myTextView.text.toString()
                val someStyledText = SpannableString(txtBest)

                for (i in 0 until changeTexts.size) {
                    val changeText = changeTexts[i]
                    // indexOf finds only the first occurrence, so repeated text is styled once;
                    // text that is absent gives -1 and gets no span.
                    val bestStartIdx = txtBest.indexOf(changeText)
                    val bestEndIdx = bestStartIdx + changeText.length
                    if (colors.isNotEmpty() && bestStartIdx >= 0) {
                        someStyledText.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(context, colors[i])
                            ), bestStartIdx, bestEndIdx,
                            SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    if (styles.isNotEmpty() && bestStartIdx >= 0) {
                        someStyledText.setSpan(
                            StyleSpan(styles[i]), bestStartIdx, bestEndIdx,
                            SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    // The text is set once, after the last entry, so all spans appear together; an
                    // empty changeTexts leaves the view untouched.
                    if (i == changeTexts.lastIndex) {
                        myTextView.text = someStyledText
                    }
                }

            }
        }
    }

    /**
     * Declared as a property holding a function, so it is called as setSystemLanguge(lang,
     * context).
     */
    val setSystemLanguge = fun(lang: String, context: Context): String {
        val sl =
            SmartHologramSharedPrefrerence.getSharePrefrerenceStringData(
                context,
                SmartHologramSharedPrefrerence.SETTING_LANGUAGE
            )

        var languge = ""
        // A non-empty saved value takes priority over the device locale.
        languge = if (sl.isEmpty()) {
            val locale = context.resources.configuration.locale
            val language = locale.language
            // With an underscore, the language is matched by lowercase substring; otherwise exact
            // codes are mapped, with "ja" becoming "jp" and "zh" becoming "cn", and unknown codes
            // falling back to "en".
            val result = if (language.contains("_")) {

                val lowerLanguage = language.lowercase()
                when {
                    lowerLanguage.contains("ja") -> "jp"
                    lowerLanguage.contains("jp") -> "jp"
                    lowerLanguage.contains("en") -> "en"
                    lowerLanguage.contains("ko") -> "ko"
                    lowerLanguage.contains("zh") -> "cn"
                    else -> "en"
                }

            } else {
                if (language == null) "en" else when (language) {
                    "ja" -> "jp"
                    "en" -> "en"
                    "ko" -> "ko"
                    "vi" -> "vi"
                    "zh" -> "cn"
                    else -> "en"

                }

            }
            result
        } else {
            sl
        }

        // Normalize to one of the supported language codes
        languge = when {
            languge.contains("ja") || languge.contains("jp") -> "jp"
            languge.contains("zh") -> "cn"
            languge.contains("vi") -> "vi"
            // Order matters: "zh_TW" becomes "cn", while "ko_KR" contains "ko" and is kept
            // unchanged as "ko_KR".
            listOf("ko", "jp", "en", "zh", "cn", "vi").any { languge.contains(it) } -> languge
            else -> "en"
        }

// SharedPreferences에 설정한 값을 저장시킨다.
        SmartHologramSharedPrefrerence.putSharePrefrerenceStringData(
            context,
            SmartHologramSharedPrefrerence.SETTING_LANGUAGE,
            languge
        )
        // Applies the normalised code to this context's Resources, so later resource lookups
        // through it use that locale.
        val locale = Locale(languge)
        val configuration = context.resources.configuration
        configuration.locale = locale
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        context.resources.updateConfiguration(configuration, null)
        Log.d("Dis확인", languge)
        // The return value is the same code that was just saved under SETTING_LANGUAGE.
        return languge

    }
}
