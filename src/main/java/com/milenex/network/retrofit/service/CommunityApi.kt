/*
 * Declares the two community calls Retrofit implements. Both replies come back as ApiResponse
 * around the HTApiResponse envelope. The write call sends the post as a req part, beside one part
 * per image.
 */
package com.milenex.network.retrofit.service

import com.milenex.network.retrofit.response.HTApiResponse
import com.skydoves.sandwich.ApiResponse
import kotlinx.serialization.json.JsonObject
import okhttp3.MultipartBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * 커뮤니티 글쓰기 화면(CommunityWriteRoute)이 쓰는 두 가지 호출: 수정할 글 불러오기, 글 등록/수정.
 * 게시판마다 항목이 달라 글 내용은 JsonObject 로 주고받는다.
 */
interface CommunityApi {
    /**
     * The three values go out as query parameters, e.g. ?type=1&postNo=25&userNo=7.
     */
    @GET("/api/app/community/detail")
    suspend fun fetchCommunityDetail(
        @Query("type") type: Int,
        @Query("postNo") postNo: Int,
        @Query("userNo") userNo: Int,
    ): ApiResponse<HTApiResponse<JsonObject>>

    /**
     * postNo 0 = 새 글. data = 등록(수정)된 글 번호
     */
    @Multipart
    @POST("/api/app/community/write")
    suspend fun createCommunityWrite(
        @Part("req") body: JsonObject,
        @Part images: List<MultipartBody.Part>,
    ): ApiResponse<HTApiResponse<Int>>
}
