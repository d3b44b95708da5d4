/*
 * Copies picked content into a uniquely named cache file so callers get a real File path.
 */
package com.milenex.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

/** Turns a content Uri (a picked or shot image) into a file in the cache that can be uploaded. */
object UriUtil {
    fun toFile(context: Context, uri: Uri): File {
        val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: "image"
        // File(name).name strips any directory part of the name, and the millisecond prefix keeps
        // repeated picks of the same name apart.
        val file = File(context.cacheDir, "${System.currentTimeMillis()}_${File(name).name}")
        FileUtils.copyToFile(context, uri, file)
        return file
    }
}
