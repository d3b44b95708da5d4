package com.milenex.network

import com.milenex.network.retrofit.service.NetworkConnectionApi
import com.milenex.smarthologram.network.ConfigURL
import com.skydoves.sandwich.ApiResponse
import javax.inject.Inject

/**
 * 스캔 결과 웹뷰를 띄우기 전에 서버가 응답하는지 확인한다.
 */
class NetworkConnection @Inject constructor(
    private val networkConnectionApi: NetworkConnectionApi,
) {
    /**
     * 서버가 2xx 로 응답하면 true. 네트워크 오류, HTTP 오류는 모두 false.
     */
    suspend fun checkServerStateAndLoadWebView(): Boolean =
        networkConnectionApi.checkServerState(ConfigURL.HIDDENTAG_URL + ConfigURL.CHECK_HIDDENTAG) is ApiResponse.Success
}
