package com.pelrazo.distributionaar.Util

import android.content.Context
import com.pelrazo.distributionaar.R

class EncPostData {

    companion object {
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
    }
}
