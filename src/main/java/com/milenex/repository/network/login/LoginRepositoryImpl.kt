/*
 * Implements the login repository on top of LoginApi, turning each network result into a plain
 * value or null. Most calls return a Sandwich ApiResponse and unwrap it with getOrNull, so a
 * failed response becomes null, or false for the existence check, instead of an exception. The
 * Naver profile call instead checks a raw response and catches exceptions itself. The login call
 * also reads the saved language setting through the injected application context. Both fields are
 * read-only, so the methods share no changing state and need no call order.
 */
package com.milenex.repository.network.login

import android.content.Context
import android.util.Log
import com.milenex.data.ResponseNaverAgreement
import com.milenex.data.ResponseTermsInfo
import com.milenex.data.request.RequestTermsInfo
import com.milenex.network.retrofit.model.ExistSnsAppUser
import com.milenex.network.retrofit.response.UserInfoResponse
import com.milenex.network.retrofit.service.LoginApi
import com.milenex.repository.network.login.model.RequestLoginEntity
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.utils.Logger
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.getOrNull
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class LoginRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val loginApi: LoginApi
) : LoginRepository {

    override suspend fun existSnsAccount(existSnsAppUser: ExistSnsAppUser): Boolean {
        // A blank or whitespace-only email is passed as null rather than as an empty string.
        val result = loginApi.exitsSnsAppUser(
            existSnsAppUser.snsuuid,
            existSnsAppUser.type,
            existSnsAppUser.appGubun,
            existSnsAppUser.email.ifBlank { null })
        val response = result.getOrNull()
        Log.d("LoginRepository", "okhttp - result: ${response?.data}")
        // Only an explicit true counts: a failed call, null data or false all give false.
        return response?.data == true
    }

    override suspend fun loginUser(loginEntity: RequestLoginEntity): UserInfoResponse? {
        // The device language is only the fallback, and a stored setting_language value takes
        // precedence over it.
        var currentLanguage = Locale.getDefault().language
        val lang = context?.let {
            HTSharedPreference.getSharedPreference(
                it, "setting_language", currentLanguage
            ) as String
        }

        // A stored "zh" is sent as "cn", and any other code, such as "en", is sent unchanged.
        val result =
            loginApi.loginUser(
                loginEntity.snsuuid,
                loginEntity.deviceImei,
                1,
                loginEntity.type,
                loginEntity.appGubun,
                loginEntity.id,
                loginEntity.password,
                if (lang == "zh") "cn" else lang!!,
                loginEntity.email
            )

        // Yields null when the call failed or the body carries no data.
        return result.getOrNull()?.data
    }

    override suspend fun fetchNaverUserProfile(accessToken: String): Pair<String?, String?>? {
        var id: String? = null;
        var email: String? = null;
        try {

            val naverProfileUrl = "https://openapi.naver.com/v1/nid/me"
            val header = "Bearer $accessToken" // Bearer 다음에 공백 추가
            val response = loginApi.fetchNaverUserProfile(naverProfileUrl, header)
            // A non-successful response is not treated as an error: it returns a pair of two
            // nulls, which differs from the plain null returned when an exception is thrown.
            if (response.isSuccessful) {
                val innerResultJson = response.body()
                innerResultJson?.let {
                    // Both values come from the nested "response" object, and a missing key or a
                    // JSON null leaves that entry null.
                    id = it["response"]?.jsonObject?.get("id")?.jsonPrimitive?.contentOrNull
                    email = it["response"]?.jsonObject?.get("email")?.jsonPrimitive?.contentOrNull
                }
            }
            return Pair(id, email)
        } catch (e: Exception) {
            return null
        }
    }

    override suspend fun fetchAgreementFromNaver(accessToken: String): ResponseNaverAgreement? {
        val authHeader = "Bearer $accessToken"

        val response: ApiResponse<ResponseNaverAgreement> = loginApi.fetchNaverAgreementInfos(
            url = "https://openapi.naver.com/v1/nid/agreement",
            header = authHeader
        )
        return response.getOrNull()
    }

    override suspend fun saveTermsInfo(userNo: String, type: Int, snsuuid: String, agreeDate: String): ResponseTermsInfo? {
        // userNo must be a decimal integer string, because toInt throws NumberFormatException
        // otherwise and that exception reaches the caller.
        val requestTermsInfo = RequestTermsInfo(
            userNo.toInt(),
            type,
            snsuuid,
            agreeDate
        )

        val response = loginApi.saveTermsInfo(
            "https://api.app.example:8049/saveTermsInfo",
            requestTermsInfo
        )
        val res = response.getOrNull()
        Logger.info("네이버 컬렉션 제 3자 제공 약관 저장 결과 : ${res?.status}")
        return res
    }
}
