/*
 * Turns Bitmaps into PNG bytes and back; Room uses both as type converters, and @JvmStatic exposes
 * them as static methods.
 */
package com.milenex.converter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.room.TypeConverter
import java.io.ByteArrayOutputStream

/**
 * Bitmap <-> PNG bytes, for Room's scanResults.image column and for the scan images the app sends.
 */
object HTConverter {
    @TypeConverter
    @JvmStatic
    fun convertBitmapToByteArray(bitmap: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect on the bytes.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        return stream.toByteArray()
    }

    @TypeConverter
    @JvmStatic
    fun byteArrayToBitmap(bytes: ByteArray): Bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
}
