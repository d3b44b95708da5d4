/*
 * Compares a deadline string, parsed in the device's default time zone, with the current clock; a
 * date-only value counts as lasting until the next midnight.
 */
package com.milenex.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateUtils {
    /**
     * Whether [date] ("yyyy-MM-dd HH:mm:ss", or "yyyy-MM-dd" for the whole day) is over. A date in
     * neither form counts as not passed.
     */
    fun isDatePassed(date: String): Boolean {
        val text = date.trim()
        val end = try {
            // Non-lenient parsing rejects out-of-range fields such as hour 25 instead of rolling
            // them over into the next day.
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).apply { isLenient = false }.parse(text)
        } catch (e: ParseException) {
            try {
                val day = SimpleDateFormat("yyyy-MM-dd", Locale.KOREA).apply { isLenient = false }.parse(text)
                Calendar.getInstance().apply {
                    time = day!!
                    add(Calendar.DATE, 1)
                }.time
            } catch (e: ParseException) {
                return false
            }
        } ?: return false
        // An end instant equal to the current millisecond already counts as passed.
        return System.currentTimeMillis() >= end.time
    }
}
