/*
 * Keeps one shared SoundPool that preloads a single sound and plays it on request; getInstance
 * creates it on first use and keeps the first caller's context.
 */
package com.pelrazo.distributionaar.Util

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool

import com.pelrazo.distributionaar.R

class QRSoundManager(context: Context) {

    private val mSoundPool: SoundPool
    var mcontext:  Context? = null

    // 音声ファイルを予めロードする。音声の再生に使用する
    private var mRightAnswerSound = 0

    fun playSound() {
        if (mSoundPool != null) {
            mSoundPool.play(mRightAnswerSound, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }

    init {
        mcontext = context;
        mSoundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
        // SoundPool loads the sound in the background, so a playSound call made before loading
        // finishes produces no sound.
        mRightAnswerSound = mSoundPool.load(context, R.raw.dingdong, 1)
    }

    companion object {
        // シングルトンのインスタンス
        private var mAnsewerClickSound: QRSoundManager? = null


        fun getInstance(context: Context): QRSoundManager {
            if (mAnsewerClickSound == null) {
                mAnsewerClickSound = QRSoundManager(context)
            }
            return mAnsewerClickSound!!
        }
    }
}
