/*
 * Second names for five colours of Color.kt. Each holds the same value as its original, so the two
 * always change together.
 */
package com.milenex.designsystem.theme

// The colours of Color.kt under the capitalised spelling some callers use. They live in their own
// file because on the JVM both spellings get the same getter name, which one file class cannot hold
// twice.
val HiddenTagMainBlack = hiddenTagMainBlack
val HiddenTagMainBlue = hiddenTagMainBlue
val HiddenTagLightBlue = hiddenTagLightBlue
val HiddenTagGray_3 = hiddenTagGray_3
val HiddenTagGray_7 = hiddenTagGray_7
