// Stand-in for the Kakao friend picker's orientation setting.
package com.kakao.sdk.friend.model

enum class PickerOrientation { PORTRAIT, LANDSCAPE }
