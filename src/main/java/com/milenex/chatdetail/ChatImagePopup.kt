/*
 * Shows one image full-screen from the "url" extra, loaded with Coil into chat_image.
 */
package com.milenex.chatdetail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import coil3.load
import com.milenex.smarthologram.R
import dagger.hilt.android.AndroidEntryPoint

/**
 * A photo of a community or chat page, full-screen: the image at the "url" extra. The close
 * button and back close it.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class ChatImagePopup : Hilt_ChatImagePopup() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_image_popup)
        // Coil loads asynchronously, so the screen appears before the picture does.
        findViewById<ImageView>(R.id.chat_image).load(intent.getStringExtra("url"))
        findViewById<View>(R.id.main_back).setOnClickListener { finish() }
    }
}
