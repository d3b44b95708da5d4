/*
 * getUniq's return value is discarded; only the read it triggers on the singleton matters here.
 */
package com.milenex.smarthologram.utills;

import android.content.Context;

/**
 * Reads the device identity once the intro may use it, so ReturnSystemData holds it for the
 * process.
 */
public class SystemSetup {
    public static void initDeviceInfo(Context context) {
        ReturnSystemData.getInstance(context).getUniq();
    }
}
