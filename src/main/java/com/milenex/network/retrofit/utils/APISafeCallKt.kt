package com.milenex.network.retrofit.utils

import android.util.Log
import com.milenex.network.retrofit.response.HTApiResponse
import java.io.IOException
import retrofit2.HttpException
import retrofit2.Response

/**
 * Retrofit API 호출을 안전하게 처리하기 위한 유틸리티 함수입니다.
 *
 * 이 함수는 백엔드 서버에서 정의한 {@link HTApiResponse} 스키마에 맞춰 구현되었습니다.
 *
 * 다음과 같은 경우에 모두 예외를 처리하고 Log를 찍습니다.
 * 1. 네트워크 에러: IOException
 * 2. HTTP 에러: HttpException(403),(404),(500) 등
 * 3. API 응답 실패: HTApiResponse.getStatusCode()가 200이 아닌경우 또는 HTApiResponse.getData()가 null인경우
 *
 * @param tag 로그 태그
 * @param apiCall API 호출 suspend 함수 (예: {@code apiService::getMyProfile})
 * @return 성공 시 API 응답의 'data' 필드, 실패 시 null
 */
suspend inline fun safeApiCall(
    tag: String = getCallerClassName(),
    apiCall: suspend () -> Response<*>,
): Any? {
    return try {
        // 서버 api 호출. (try / catch 모두 호출 처리해야함.)
        val response = apiCall()
        // isSuccessful covers every 2xx code; statusCode inside the body is checked separately.
        if (response.isSuccessful) {
            // A null body or a body that is not HTApiResponse never returns data: a null body goes
            // to the failure log, and a failed cast is caught by the generic Exception handler.
            val apiResponse = response.body() as HTApiResponse<*>?
            if (apiResponse?.statusCode == 200 && apiResponse.data != null) {
                apiResponse.data
            } else {
                val statusCode = apiResponse?.statusCode
                val status = apiResponse?.status
                Log.w("SafeApiCall", "호출 위치 : $tag, API 실패: statusCode=$statusCode, status=$status")
                null
            }
        } else {
            Log.w(tag, "호출 위치 : $tag, HTTP 실패: code=${response.code()}, message=${response.message()}")
            null
        }
    } catch (e: IOException) {
        Log.e(tag, "호출 위치 : $tag, 네트워크 오류", e)
        null
    } catch (e: HttpException) {
        Log.e(tag, "호출 위치 : $tag, HTTP 예외", e)
        null
    } catch (e: Exception) {
        Log.e(tag, "호출 위치 : $tag, 기타 예외", e)
        null
    }
}

/**
 * 호출한 클래스 이름을 추출하는 함수입니다.
 * 호출 스택에서 이름에 RepositoryImpl이 포함된 클래스를 찾아 클래스 이름을 반환합니다.
 * 찾지 못하면 "safeApiCall"을 반환합니다.
 */
@PublishedApi
internal fun getCallerClassName(): String {
    // 호출 스택에서 RepositoryImpl 관련 클래스 찾기
    val stackTrace = Throwable().stackTrace
    val callerClass = stackTrace.firstOrNull { element ->
        element.className.contains("RepositoryImpl")
    }
    // Takes the first matching frame and keeps nested suffixes, e.g.
    // "com.x.UserRepositoryImpl$load$1" becomes "UserRepositoryImpl$load$1".
    return callerClass?.className?.substringAfterLast('.') ?: "safeApiCall"
}
