// Stand-in for the Kakao friend picker's callback holder (the SDK is not on Maven Central): the
// picker activity clears it when it finishes.
package com.kakao.sdk.friend.callback

object PickerCallbacks {
    var callback: Any? = null
}
