// Stand-in for the Kakao friend picker's appearance setting.
package com.kakao.sdk.friend.model

enum class ViewAppearance { LIGHT, DARK }
