// Stand-in for the Kakao friend picker's rounded profile image (the SDK is not on Maven Central).
package com.kakao.sdk.friend.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class SquircleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs)
