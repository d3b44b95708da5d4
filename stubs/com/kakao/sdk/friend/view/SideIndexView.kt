// Stand-in for the Kakao friend picker's side index bar (the SDK is not on Maven Central).
package com.kakao.sdk.friend.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

class SideIndexView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
