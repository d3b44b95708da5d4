/*
 * A process-wide observer: init must supply its AppInfoUpdate before register adds it to the
 * process lifecycle. After that, onStart fires on every move to the foreground.
 */
package com.milenex.smarthologram.utills

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Each time the app comes to the foreground, sends the FCM token and records the launch
 * (AppInfoUpdate skips repeats within its own time windows).
 */
object AppLifecycleObserver : DefaultLifecycleObserver {
    /**
     * lateinit: if onStart runs before init, reading this throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appInfoUpdate: AppInfoUpdate

    fun init(appInfoUpdate: AppInfoUpdate) {
        this.appInfoUpdate = appInfoUpdate
    }

    fun register() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        // The token is sent before the launch is recorded; both calls run on the main thread
        // inside onStart.
        appInfoUpdate.updateFCM()
        appInfoUpdate.saveExeApp()
    }
}
