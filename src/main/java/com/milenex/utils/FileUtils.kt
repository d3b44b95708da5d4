package com.milenex.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

object FileUtils {

    /**
     * Bitmap 을 파일로 저장((MediaStore(Scoped Storage) 를 이용하여 저장))
     */
    fun bitmapToFile(context: Context, bitmap: Bitmap): Uri? {
        // Only DISPLAY_NAME and MIME_TYPE are given; the second-resolution timestamp means two
        // saves in the same second get the same display name.
        val values = ContentValues()
        // 저장된 파일명을 설정합니다.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, SimpleDateFormat("yyyyMMddHHmmss").format(
            Date()))
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        val sdk = Build.VERSION.SDK_INT

        // 안드로이드 10(Q) 이상에서는 IS_PENDING을 사용하여 저장 중 상태를 표시합니다.
        if (sdk >= 29) {
            // While IS_PENDING is 1 the new image is hidden from other apps; it is cleared to 0
            // only after the bytes are written.
            values.put(MediaStore.Images.Media.IS_PENDING, 1)
        }

        // 콘텐츠 리졸버를 통해 MediaStore에 새 이미지를 삽입합니다.
        val uri: Uri? = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

        // A null uri from insert means nothing was created, and null is returned.
        if (uri != null) {
            try {
                // 새 이미지 파일을 쓰기 모드로 엽니다.
                val image: ParcelFileDescriptor? = context.contentResolver.openFileDescriptor(uri, "w")
                val fos = FileOutputStream(image!!.fileDescriptor)

                // 비트맵 이미지를 JPEG 형식으로 압축하여 파일로 저장합니다.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.close()

                // 안드로이드 10(Q) 이상에서는 IS_PENDING을 해제하여 저장 완료 상태로 변경합니다.
                if (sdk >= 29) {
                    // Clearing first makes the update change only IS_PENDING and not rewrite the
                    // name or MIME type.
                    values.clear()
                    values.put(MediaStore.Images.Media.IS_PENDING, 0)
                    context.contentResolver.update(uri, values, null, null)
                }
                return uri
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // If writing throws IOException, the inserted uri is still returned, and on 29+ it stays
        // pending.
        return uri
    }


    /**
     * Bitmap 을 파일로 저장(저장하지 않고 캐시파일 만들기)
     */
    fun bitmapToMultipartBody(
        context: Context,
        bitmap: Bitmap,
        multipartBodyName: String
    ): MultipartBody.Part? {
        try {
            // 이미지를 파일로 변환
            val cacheDir = context.cacheDir
            val imageFile = File.createTempFile(SimpleDateFormat("yyyyMMddHHmmss").format(Date()), ".jpg", cacheDir)
            val outputStream = FileOutputStream(imageFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            outputStream.close()

            // 이미지 파일을 멀티파트 요청 바디로 변환
            val requestFile = imageFile.asRequestBody("image/jpeg".toMediaTypeOrNull())
            val filePart = MultipartBody.Part.createFormData(multipartBodyName, imageFile.name,
                requestFile)

            return filePart
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }


    /**
     * 임시 파일 생성
     */
    fun createTempFile(context: Context, fileName: String): File {
        // If external storage is unavailable this is null, and the result is then just a bare
        // relative file name.
        val mediaStorageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File(mediaStorageDir, fileName)
    }


    /**
     * 이미지 파일 ---> 한장 ---> MultipartBody 객체로 만들기
     */
    fun createImageFile(dataKey: String, context: Context, uri: Uri): MultipartBody.Part {
        // Uri를 File로 변환
        val file = UriUtil.toFile(context, uri)
        val requestFile = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
        return MultipartBody.Part.createFormData(dataKey, file.name, requestFile)
    }


    /**
     * Uri를 File로 복사
     */
    fun copyToFile(context: Context, uri: Uri, file: File) {
        val inputStream = context.contentResolver.openInputStream(uri)
        val outputStream = FileOutputStream(file)
        val buffer = ByteArray(4 * 1024) // 버퍼 크기
        var read: Int
        // read returns -1 only at the end of the stream; a 0-byte read keeps the loop going.
        while (inputStream!!.read(buffer).also { read = it } >= 0) {
            outputStream.write(buffer, 0, read)
        }
        outputStream.flush()
        outputStream.close()
        inputStream.close()
    }
}
