/*
 * Sends and loads community posts through CommunityApi, turning the server's JSON into
 * CommunityPost and back. Writing a post merges the post's fields with postNo, userNo and type
 * into one JSON object and sends each new photo as a multipart part. Either call answers null when
 * the network call fails or the status isn't 200.
 */
package com.milenex.repository.network.community

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.milenex.data.CommunityType
import com.milenex.network.retrofit.service.CommunityApi
import com.milenex.network.retrofit.service.FakeReportApi
import com.skydoves.sandwich.getOrNull
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.ByteArrayOutputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class CommunityRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val communityApi: CommunityApi,
    private val fakeReportApi: FakeReportApi,
) : CommunityRepository {
    /**
     * ignoreUnknownKeys lets server fields that CommunityPost lacks pass without error.
     * encodeDefaults sends every field even when it keeps its default, such as an empty brandName.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    override suspend fun fetchCommunityDetail(type: CommunityType, postNo: Int, userNo: Int): CommunityPost? {
        val response = communityApi.fetchCommunityDetail(type.value, postNo, userNo).getOrNull()
        // A failed call, a status other than 200 or a post that doesn't decode gives null.
        if (response?.statusCode != 200) return null
        // After the status check, response is non-null; a missing data field also gives null.
        return response.data?.let { runCatching { json.decodeFromJsonElement(CommunityPost.serializer(), it) }.getOrNull() }
    }

    override suspend fun createCommunityWrite(
        type: CommunityType,
        postNo: Int,
        userNo: Long,
        post: CommunityPost,
        images: List<Any>,
    ): Int? {
        // The photos it keeps go in the post's images; the new ones are uploaded as "images" parts.
        val fields = json.encodeToJsonElement(
            CommunityPost.serializer(),
            post.copy(images = images.filterIsInstance<String>()),
        ).jsonObject
        // The three keys are added after the post's fields, so they take the place of any post
        // field with the same name.
        val req = JsonObject(
            fields + mapOf(
                "postNo" to JsonPrimitive(postNo),
                "userNo" to JsonPrimitive(userNo),
                "type" to JsonPrimitive(type.value),
            )
        )
        // Reading a Uri stream and compressing a Bitmap both block, so they run on the IO
        // dispatcher.
        val parts = withContext(Dispatchers.IO) {
            // Indexes come from the full list, so kept URLs leave gaps: [url, uri, bitmap] yields
            // image_1.jpg and image_2.jpg. A Uri whose stream can't be opened is dropped.
            images.mapIndexedNotNull { index, image ->
                imageBytes(image)?.let {
                    MultipartBody.Part.createFormData(
                        "images",
                        "image_$index.jpg",
                        it.toRequestBody("image/jpeg".toMediaType()),
                    )
                }
            }
        }
        val response = communityApi.createCommunityWrite(req, parts).getOrNull()
        // Only a 200 answer passes its data on, and that data may still be null.
        return if (response?.statusCode == 200) response.data else null
    }

    /** A picked photo's bytes (Uri) or a camera photo as JPEG (Bitmap); null for anything else. */
    private fun imageBytes(image: Any): ByteArray? = when (image) {
        is Uri -> context.contentResolver.openInputStream(image)?.use { it.readBytes() }
        is Bitmap -> ByteArrayOutputStream().also { image.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        else -> null
    }
}
