/*
 * Sends app-launch details and promotion push tokens to the server. Each call reports success only
 * when the response is a 200 whose data is exactly true. Launch details combine the stored user
 * number, the in-memory user info, device build fields and location strings passed in by the
 * caller.
 */
package com.milenex.repository.network

import android.content.Context
import android.os.Build
import com.milenex.data.SystemCommonData
import com.milenex.data.UserInfo
import com.milenex.data.request.RequestExeAppModel
import com.milenex.data.request.UpdateInnerPromotionFCMToken
import com.milenex.network.retrofit.service.CommonApi
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.smarthologram.utills.CommonData
import com.skydoves.sandwich.getOrNull
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class CommonRepositoryImpl @Inject constructor(
    @ApplicationContext val context: Context,
    val commonApi: CommonApi,
): CommonRepository {
    override suspend fun saveExeApp(
        gpsData: String?,
        addressN: String?,
        addressA: String?,
        address: String?,
        isoCountryCode: String?
    ): Boolean {
        val isLogin = HTSharedPreference.getSharedPreference(context,"login_flag", false)
        val userNo = HTSharedPreference.getUserNo(context)
        // osVersion keeps only the part of the release string before the first dot: "13" gives 13
        // and "8.1.0" gives 8. A non-numeric release string or stored user number throws before
        // any request is made.
        val response = commonApi.saveExeApp(
            body = RequestExeAppModel(
                userMasterNo = userNo.toLong(),
                appUserNo = UserInfo.appUserInfo?.no,
                loginFlag = 1,
                osType = 1,
                osVersion = Build.VERSION.RELEASE.substringBefore('.').toInt(),
                imei = SystemCommonData.getIMEI(context),
                pgmId = Build.MODEL,
                pgmVersion = Build.MANUFACTURER,
                ipAddress = gpsData,
                deviceToken = CommonData.MARKET,
                appVersionNo = CommonData.APP_VERSION,
                lang = SystemCommonData.getSystemLanguage(context),
                countryCode = addressN,
                regionName = addressA,
                cityName = address,
                isp = isoCountryCode
            )
        ).getOrNull()

        // A 200 whose data is false or missing still counts as failure, as does a null response
        // from getOrNull.
        return response?.statusCode == 200 && response.data == true
    }

    override suspend fun updateInnerPromotionToken(body: UpdateInnerPromotionFCMToken?): Boolean {
        // A null body returns false without making a network call.
        body ?: return false
        val url = "https://promo-server.example:8079/api/token/collector"
        val response = commonApi.updateInnerPromotionToken(
            url = url,
            body = body
        ).getOrNull()

        // This uses the same strict check as saveExeApp: only a 200 with data equal to true
        // returns true.
        return response?.statusCode == 200 && response.data == true
    }
}
