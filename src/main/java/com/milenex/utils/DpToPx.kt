package com.milenex.utils

import android.content.res.Resources
import androidx.compose.ui.unit.Dp

/** This length in pixels of the device's screen. */
fun Dp.dpToPx(): Float = value * Resources.getSystem().displayMetrics.density
