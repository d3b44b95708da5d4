/*
 * Sends messages to android.util.Log only when the app is built debuggable, as recorded by init.
 * Each level helper captures a caller location string, and log turns it into an emoji-tagged text
 * through formatLogMessage before choosing the Log priority. init must run first: until it does,
 * isDebuggable stays false and every call is dropped.
 */
package com.milenex.utils

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log

/**
 * 커스텀 Log 를 이용하기 위한 유틸 클래스
 */
object Logger {
    var isDebuggable: Boolean = false
        private set

    fun init(context: Context) {
        isDebuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    /** 로깅 정보 */
    fun log(message: String, level: LogLevel, details: String) {
        // Checked again here because log is public and can be called directly, without the
        // helpers' own guard.
        if (!isDebuggable) return

        val logMessage = formatLogMessage(message, level, details)
        when (level) {
            LogLevel.INFO -> Log.i("Logger", logMessage)
            LogLevel.WARNING -> Log.w("Logger", logMessage)
            LogLevel.ERROR -> Log.e("Logger", logMessage)
            LogLevel.SUCCESS -> Log.i("Logger", logMessage)
            LogLevel.FAIL -> Log.e("Logger", logMessage)
        }
    }

    /** 로깅 정보 포맷 */
    fun formatLogMessage(message: String, level: LogLevel, callerDetails: String): String {
        val emoji = when (level) {
            LogLevel.INFO -> "ℹ️ [INFO]"
            LogLevel.WARNING -> "⚠️ [WARNING]"
            LogLevel.ERROR -> "❌ [ERROR]"
            LogLevel.SUCCESS -> "🟢 [SUCCESS]"
            LogLevel.FAIL -> "🔴 [FAIL]"
        }
        // trimIndent strips the shared leading indentation and the blank first and last lines,
        // leaving two lines: the tagged header with the caller location, then the message.
        return """
            $emoji 📍$callerDetails 
            💬 $message
        """.trimIndent()
    }

    /** 로깅이 발생한 곳 정보 */
    fun getCallerDetails(): String {
        val stackTrace = Thread.currentThread().stackTrace
        return try {
            // The fixed depth 4 assumes a set number of frames between the logging call site and
            // this method. A shorter stack throws an index exception, which the catch turns into
            // an Unknown label.
            val caller = stackTrace[4]
            val fileName = caller.fileName
            val lineNumber = caller.lineNumber
            val methodName = caller.methodName
            "[$fileName:$lineNumber] - $methodName()"
        } catch (ex: Exception) {
            "- [Unknown] - ${ex.message}"
        }
    }

    /**
     * The default details are computed on every call before the isDebuggable check, so the stack
     * walk also runs when logging is off.
     */
    fun info(message: String, details: String = getCallerDetails()) {
        if (isDebuggable) log(message, LogLevel.INFO, details)
    }

    fun warning(message: String, details: String = getCallerDetails()) {
        if (isDebuggable) log(message, LogLevel.WARNING, details)
    }

    fun error(message: String, details: String = getCallerDetails()) {
        if (isDebuggable) log(message, LogLevel.ERROR, details)
    }

    fun success(message: String, details: String = getCallerDetails()) {
        if (isDebuggable) log(message, LogLevel.SUCCESS, details)
    }

    fun fail(message: String) {
        if (isDebuggable) log(message, LogLevel.FAIL, getCallerDetails())
    }
}
