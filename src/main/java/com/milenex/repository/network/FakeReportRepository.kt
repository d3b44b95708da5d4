/*
 * Repository contract over the report upload: the same three optional parts as FakeReportApi, with
 * a Boolean result.
 */
package com.milenex.repository.network

import com.milenex.data.RequestFakeReportEntity
import okhttp3.MultipartBody

interface FakeReportRepository {
    suspend fun createFakeReport(
        request: RequestFakeReportEntity?,
        labelImg: MultipartBody.Part?,
        productImg: MultipartBody.Part?,
    ): Boolean
}
