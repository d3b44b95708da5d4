// Stand-in for the Kakao friend picker's empty-state view (the SDK is not on Maven Central).
package com.kakao.sdk.friend.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class EmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
