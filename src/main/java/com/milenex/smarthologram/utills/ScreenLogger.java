/*
 * One static method that writes each step at debug level under its own fixed tag, separate from
 * PrintLog's.
 */
package com.milenex.smarthologram.utills;

import android.util.Log;

/**
 * Logs the step marks the older main web view leaves while it sets up and loads.
 */
public class ScreenLogger {
    public static final String TAG = "ScreenLogger";

    public static void log(String step) {
        Log.d(TAG, step);
    }
}
