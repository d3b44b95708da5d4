/*
 * Submits a fake-report request with optional label and product image parts in one multipart call.
 * It returns true only on a 200 response carrying non-null data, and network errors yield false
 * through getOrNull.
 */
package com.milenex.repository.network

import com.milenex.data.RequestFakeReportEntity
import com.milenex.network.retrofit.service.FakeReportApi
import com.skydoves.sandwich.getOrNull
import javax.inject.Inject
import okhttp3.MultipartBody

class FakeReportRepositoryImpl @Inject constructor(
    val fakeReportApi: FakeReportApi
): FakeReportRepository {
    override suspend fun createFakeReport(
        request: RequestFakeReportEntity?,
        labelImg: MultipartBody.Part?,
        productImg: MultipartBody.Part?
    ): Boolean {
        val response = fakeReportApi.createRequestFakeCaseCreateDto(
            request = request,
            labelImg = labelImg,
            productImg = productImg
        ).getOrNull()

        return response?.statusCode == 200 && response.data != null
    }
}
