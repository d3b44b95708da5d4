/*
 * Wraps one SoundPool. initSounds must run first; addSound then records the pool's id for a
 * resource under a chosen index, and playSound plays by that index.
 */
package com.pelrazo.distributionaar.Util

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool

/**
 * Plays short sounds by the index they were added under (the barcode scanners' beep is 1).
 */
class SoundManager {
    private var mSoundPool: SoundPool? = null
    private var mContext: Context? = null
    private val mSoundPoolMap = HashMap<Int, Int>()

    fun initSounds(context: Context) {
        mContext = context
        // At most four streams play at once, on the music stream.
        mSoundPool = SoundPool(4, AudioManager.STREAM_MUSIC, 0)
    }

    /**
     * Loading is asynchronous, so a sound played right after it is added may stay silent.
     */
    fun addSound(index: Int, soundId: Int) {
        // Before initSounds this does nothing, and the index stays unmapped.
        val pool = mSoundPool ?: return
        mSoundPoolMap[index] = pool.load(mContext, soundId, 1)
    }

    fun playSound(index: Int) {
        val sound = mSoundPoolMap[index] ?: return
        mSoundPool?.play(sound, 1.0f, 1.0f, 1, 0, 1.0f)
    }
}
