/*
 * Prepares request parameter values. getEncParam encrypts a parameter string with AES256Cipher
 * under the key from the aes256key2 string resource and prefixes the result with "gen=".
 * gpsEncoding Base64-encodes a coordinate for the "g" parameter.
 */
package com.pelrazo.distributionaar.Util

import android.content.Context
import android.util.Base64
import com.pelrazo.distributionaar.R

class EncPostData {

    companion object {
        @JvmStatic
        fun getEncParam(context: Context, params: String): String {
            val aes256key2 = context.getString(R.string.aes256key2)
            var postParams = ""
            try {
                postParams = "gen=" + AES256Cipher.AES_Encode(
                    params,
                    aes256key2
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            return postParams
        }

        /** A coordinate for the "g" parameter: its text in URL-safe Base64, "" for an empty one. */
        @JvmStatic
        fun gpsEncoding(coordinate: String): String =
            Base64.encodeToString(coordinate.toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
    }
}
