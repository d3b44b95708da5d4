/*
 * Static wrappers over android.util.Log at debug, verbose, warn and error levels. Each level has
 * one overload that uses the class's fixed tag and one that takes the caller's tag.
 */
package com.milenex.smarthologram.utills;

import android.util.Log;

/**
 * The older screens' logging: each level goes to the matching android.util.Log call, under the
 * given tag or, without one, under TAG.
 */
public class PrintLog {
    /**
     * Every overload without a tag parameter logs under this constant.
     */
    public static final String TAG = "SmartHologram";

    public static void PrintDebug(String msg) {
        // String.valueOf turns a null message into the text "null", so Log never receives a null
        // message.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void PrintDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Logs only when show is true. */
    public static void PrintDebug(boolean show, String tag, String msg) {
        if (show) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void PrintVerbose(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void PrintVerbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void PrintWarn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void PrintWarn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void PrintError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void PrintError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
