/*
 * Turns the screen on and keeps it bright through a single static wake lock shared by all callers;
 * each acquire should be paired with a release.
 */
package com.milenex.smarthologram.utills;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;

public class WakeUpScreen {
    private static PowerManager.WakeLock wakeLock = null;

    /**
     * 화면 깨우기 (wake 설정 + LCD on)
     **/
    @SuppressLint("InvalidWakeLockTag")
    @SuppressWarnings("deprecation")
    public static void acquire(Context context, long timeout) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // ACQUIRE_CAUSES_WAKEUP switches the screen on as the lock is taken, and ON_AFTER_RELEASE
        // keeps it lit briefly after release. The lock tag is the caller's class name.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, context.getClass().getName());

        // A positive timeout in milliseconds releases the lock automatically, while zero or a
        // negative value holds it until release is called.
        if (timeout > 0) {
            wakeLock.acquire(timeout);
        } else {
            wakeLock.acquire();
        }
    }

    public static void acquire(Context context) {
        acquire(context, 0);
    }

    /**
     * 화면 원상복귀
     **/
    public static void release() {
        // Releasing a lock that is not held throws, so this check covers a timeout that already
        // expired or a second release.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
