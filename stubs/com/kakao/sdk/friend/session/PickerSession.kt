// Stand-in for the Kakao friend picker session (the SDK is not on Maven Central): the request the
// picker activity reads. Nothing in the app opens the picker, so it starts empty.
package com.kakao.sdk.friend.session

import android.os.ResultReceiver
import com.kakao.sdk.friend.model.PickerOrientation
import com.kakao.sdk.friend.model.ViewAppearance

class PickerSession private constructor() {
    class Config(val appearance: ViewAppearance?, val orientation: PickerOrientation?)

    var resultReceiver: ResultReceiver? = null
    var friendParams: Any? = null
    var chatParams: Any? = null
    var sharedParams: Any? = null
    var tabParams: Any? = null
    var isPopup: Boolean = false
    var config: Config? = null

    /** Drops the current request. */
    fun flush() {
        resultReceiver = null
        friendParams = null
        chatParams = null
        sharedParams = null
        tabParams = null
        isPopup = false
        config = null
    }

    companion object {
        private val instance = PickerSession()

        @JvmStatic
        fun getInstance(): PickerSession = instance
    }
}
