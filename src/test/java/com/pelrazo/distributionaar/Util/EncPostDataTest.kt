/*
 * Checks that EncPostData.getEncParam returns the scan parameters as a gen= field holding their
 * AES256Cipher encryption under the aes256key2 string, which decodes back to the same text. It
 * also checks that some resource numbers keep fixed values.
 */
package com.pelrazo.distributionaar.Util

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.pelrazo.distributionaar.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EncPostDataTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun scanParametersAreEncryptedWithTheAppKeyAndDecodeBack() {
        val params = "gps=37.5,127.0&device=abc&user=42&time=20261215"
        val post = EncPostData.getEncParam(context, params)

        assertTrue(post.startsWith("gen="))
        val cipherText = post.removePrefix("gen=")
        assertNotEquals(params, cipherText)
        assertEquals(params, AES256Cipher.AES_Decode(cipherText, context.getString(R.string.aes256key2)))
    }

    @Test
    fun decompiledResourceNumbersAreKept() {
        // A resource can be looked up by its bare number, as the last line does, so these numbers
        // must not change when resources are regenerated.
        assertEquals(2131951662, com.milenex.designsystem.R.string.aes256key)
        assertEquals(2131558584, com.milenex.smarthologram.R.layout.popup_point)
        assertEquals(context.getString(com.milenex.designsystem.R.string.aes256key), context.getString(2131951662))
    }
}
