// Stand-in for the Kakao friend picker's nested-scroll host (the SDK is not on Maven Central).
package com.kakao.sdk.friend.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class NestedScrollableHost @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
