/*
 * Encrypts text with AES in CBC mode with PKCS5 padding and returns it as Base64, and turns such
 * Base64 back into the plain text. Both directions build the key from the UTF-8 bytes of the given
 * key string and read the IV from the shared ivBytes, so a string decodes only with the same key
 * and the same ivBytes used when it was encoded.
 */
package com.pelrazo.distributionaar.Util

import android.util.Base64
import java.security.spec.AlgorithmParameterSpec
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AES256Cipher {

    companion object {

        /**
         * Sixteen bytes, one AES block, which is the IV length CBC requires; being a mutable
         * companion field, any change to it affects every later encode and decode.
         */
        var ivBytes: ByteArray = byteArrayOf(
            0x00
            , 0x00
            , 0x00
            , 0x00
            , 0x00
            , 0x00
            , 0x00
            , 0x00
            , 0x00
            , 0x00
            , 0x00
            , 0x00
            , 0x00
            , 0x00
            , 0x00
            , 0x00
        )

        @JvmStatic
        fun AES_Encode(str: String, key: String): String? {
            val textBytes = str.toByteArray(charset("UTF-8"))
            val ivSpec: AlgorithmParameterSpec = IvParameterSpec(ivBytes)
            // AES accepts only keys of 16, 24 or 32 bytes, so a key string of any other UTF-8 byte
            // length makes cipher.init throw InvalidKeyException.
            val newKey = SecretKeySpec(key.toByteArray(charset("UTF-8")), "AES")
            var cipher: Cipher? = null
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, newKey, ivSpec)

            // Flag 0 is Base64.DEFAULT, which wraps long output and ends it with a newline;
            // AES_Decode reads it back with the same flag.
            return Base64.encodeToString(cipher.doFinal(textBytes), 0)
        }

        fun AES_Decode(str: String?, key: String): String? {
            val textBytes = Base64.decode(str, 0)
            val ivSpec: AlgorithmParameterSpec = IvParameterSpec(ivBytes)
            val newKey = SecretKeySpec(key.toByteArray(charset("UTF-8")), "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, newKey, ivSpec)
            return String(cipher.doFinal(textBytes), charset("UTF-8"))
        }
    }
}
