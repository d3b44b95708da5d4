// Stand-in for the Kakao friend picker's screen size holder, filled by the picker activity.
package com.kakao.sdk.friend.sort

object ScreenMetrics {
    var orientation: Int = 0
    var width: Int = 0
    var height: Int = 0
}
