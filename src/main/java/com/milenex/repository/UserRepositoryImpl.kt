/*
 * Keeps the signed-in user's account data in step with the server, unwrapping each AccountApi
 * result with getOrNull so transport failures become null before status checks. fetchUserFullInfo
 * is the path that fills the userInfo flow, the shared preferences and the UserInfo holder.
 * removeCachedUserFullInfo empties all three, and deleteUserInfo calls it after a 200 reply. Most
 * calls report failure as false, null or an empty string, while fetchUserFullInfo and
 * sendEmailCode throw IllegalStateException or IllegalArgumentException with a localized
 * network-error message.
 */
package com.milenex.repository

import android.content.Context
import android.util.Log

import com.milenex.data.BadgeModel
import com.milenex.data.CreateAppUserDeviceData
import com.milenex.data.FcmTokenData
import com.milenex.data.FindPasswordEntity
import com.milenex.data.FullUserInfoEntity
import com.milenex.data.LoginType
import com.milenex.data.PromotionFcmTokenData
import com.milenex.data.SystemCommonData
import com.milenex.data.UpdateUserInfoModel
import com.milenex.data.UserInfo
import com.milenex.data.login.SnsLoginHandler
import com.milenex.data.mapper.HTMapper
import com.milenex.data.request.RequestChangePasswordModel
import com.milenex.data.request.RequestChangeUserLang
import com.milenex.data.request.RequestCreateAppUserDevice
import com.milenex.data.request.RequestDeleteUserInfoModel
import com.milenex.data.request.RequestSendEmailModel
import com.milenex.data.request.RequestUpdateInfoModel
import com.milenex.data.request.RequestUpdateUserBadgeModel
import com.milenex.designsystem.R
import com.milenex.network.retrofit.response.HTApiResponse
import com.milenex.network.retrofit.service.AccountApi
import com.milenex.repository.network.UserRepository
import com.milenex.sharedpreference.HTSharedPreference
import com.milenex.utils.Logger
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.getOrNull

import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow

import kotlinx.serialization.json.Json

import okhttp3.MultipartBody

class UserRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val accountApi: AccountApi,
    private val naverLoginHandler: SnsLoginHandler
) : UserRepository {
    /**
     * Null until fetchUserFullInfo receives a 200 reply with data, and reset to null by
     * removeCachedUserFullInfo; observers get the read-only view below.
     */
    private val _userInfo = MutableStateFlow<FullUserInfoEntity?>(null)
    override val userInfo: StateFlow<FullUserInfoEntity?>
        get() = _userInfo.asStateFlow()

    /**
     * A userMasterNo that does not parse as a number is sent as 0; a failed call, missing data or
     * a missing token all yield an empty string.
     */
    override suspend fun refreshUserToken(
        userMasterNo: String,
        accessToken: String
    ): String = accountApi.refreshUserToken(accessToken, userMasterNo.toLongOrNull() ?: 0L)
        .getOrNull()
        ?.data
        ?.refreshToken
        .orEmpty()

    /**
     * Emits at most once: only a 200 reply with non-null data produces a list, so any other
     * outcome completes the flow with no emission.
     */
    override fun fetchAllUserBadge(userMasterNo: String): Flow<List<BadgeModel>> = flow<List<BadgeModel>> {
        accountApi.fetchAllBadge(userMasterNo).getOrNull()?.also { appUserBadgeResponse ->
            val badgeNo = UserInfo.getAppUserInfo().let { if (it != null) it.badgeNo else 0L }
            if (appUserBadgeResponse.statusCode == 200 && appUserBadgeResponse.data != null) {
                emit(
                    appUserBadgeResponse
                        .data
                        ?.appUserBadgeList
                        ?.map { HTMapper.toAppUserBadgeModel(it) }
                        ?.map {
                            // Marks only the badge whose id equals the user's current badgeNo; for
                            // example badgeNo 3 and badges with ids 1 and 3 give isSelected true
                            // for id 3 alone, and other badges keep their mapped value.
                            if (badgeNo != null) {
                                if (it.badgeId == badgeNo) {
                                    it.copy(isSelected = true)
                                } else {
                                    it
                                }
                            } else {
                                it
                            }
                        }.orEmpty()
                        .toList()
                )
            }
        }
    }

    /**
     * A failed request gives null from getOrNull and returns quietly; only a reply with a status
     * other than 200 throws.
     */
    override suspend fun fetchUserFullInfo(userMasterNo: String) {
        accountApi.fetchUserFullInfo(userMasterNo).getOrNull()?.also { getLoginResponse ->
            if (getLoginResponse.statusCode == 200) {
                getLoginResponse.data?.also { fullUserInfo ->
                    _userInfo.value = fullUserInfo
                    // The nickname, country, image and point values are stored under separate keys
                    // so they can be read without decoding the full JSON saved below; a missing
                    // image is stored as an empty string.
                    HTSharedPreference.putSharedPreference(context, "user_country_code", fullUserInfo.appUserInfo?.userCountry)
                    HTSharedPreference.putSharedPreference(context, "user_nickname", fullUserInfo.appUserInfo?.userNickname)
                    HTSharedPreference.putSharedPreference(context, "user_image", fullUserInfo.appUserInfo?.userImg ?: "")
                    HTSharedPreference.putSharedPreference(context, "user_total_point", fullUserInfo.appUserInfo?.totalPoint)
                    val json = Json.encodeToString(FullUserInfoEntity.serializer(), fullUserInfo)
                    HTSharedPreference.saveUserInfo(context = context, userInfo = json)
                    // naver 로그인 처리
                    val type = fullUserInfo.appUserInfo?.type
                    // The type value is converted to Long and then to Int, and the id is saved
                    // with saveNaverUniqId only when that result is 2 and an id is present.
                    if (type != null) {
                        val typeNum = type.toLong()
                        val snsId = fullUserInfo.appUserInfo?.id
                        if (snsId != null && typeNum.toInt() == 2) {
                            Logger.info("$typeNum, $snsId")
                            UserInfo.saveNaverUniqId(context, snsId)
                        }
                    }
                    // Runs last, after the preferences are written, and updates the UserInfo
                    // holder that other methods here read through getAppUserInfo.
                    UserInfo.setFullUserInfo(fullUserInfo)
                }
            } else {
                throw IllegalStateException(context.getString(R.string.error_check_network))
            }
        }
    }

    /**
     * True only for a 200 reply whose data is exactly true; a failed call or missing data gives
     * false.
     */
    override suspend fun updateUserBadge(
        userMasterNo: Long,
        badgeNo: Int
    ): Boolean = accountApi.updateUserBadge(RequestUpdateUserBadgeModel(userMasterNo, badgeNo)).getOrNull()
        ?.let { defaultApiResponse ->
            defaultApiResponse.statusCode == 200 && defaultApiResponse.data == true
        } ?: false

    override suspend fun updateUserInfo(
        newUserInfo: UpdateUserInfoModel,
        changeImagePart: MultipartBody.Part?
    ): Boolean {
        val appUserInfo = UserInfo.getAppUserInfo()

        // Fields not supplied by newUserInfo come from the cached app user info, with type falling
        // back to 0, deviceOs to 1 and badgeNo to 0 when nothing is cached, and lang read from the
        // setting_language preference, which defaults to "ko".
        val updateFormData = RequestUpdateInfoModel(
            id = newUserInfo.no,
            deleteYn = 0,
            sns = 1,
            type = appUserInfo?.type?.toInt() ?: 0,
            deviceId = SystemCommonData.getDeviceId(context),
            deviceOs = appUserInfo?.deviceOs?.toInt() ?: 1,
            lang = HTSharedPreference.getSharedPreference(context, "setting_language", "ko"),
            userNickname = newUserInfo.userNickname,
            userBirthyear = newUserInfo.userBirthyear,
            userGender = newUserInfo.userGender,
            userCountry = newUserInfo.userCountry,
            badgeNo = appUserInfo?.badgeNo?.toInt() ?: 0,
            reviewGuideYn = "N",
            deleteProfileImgYn = newUserInfo.deleteProfileImgYn,
            marketing = ""
        )
        // The image part may be null, in which case it is passed through to the API call as null.
        return accountApi.updateUserInfo(updateFormData, changeImagePart).getOrNull()?.let { res -> res.statusCode == 200 && res.data == true } ?: false
    }

    /**
     * Preferences and the state flow are cleared first, but the UserInfo holder is cleared only
     * after its type has been read, because the NAVER logout check below depends on the
     * still-cached type.
     */
    override fun removeCachedUserFullInfo() {
        HTSharedPreference.putLogoutSharedPreference(context)
        HTSharedPreference.clearUserInfo(context)
        _userInfo.value = null
        val info = UserInfo
        val userType = info.getAppUserInfo()?.type?.toInt()
        if (userType == LoginType.NAVER.num) {
            naverLoginHandler.logout(context)
            UserInfo.clearNaverUniqId(context)
        }
        // Both the cached full info and the context-backed UserInfo data are cleared here, so
        // getAppUserInfo reads after this point no longer see the old user.
        info.clearFullUserInfo()
        info.clear(context)
    }

    /**
     * Every failure path, including thrown exceptions, ends in false after logging.
     */
    override suspend fun deleteUserInfo(
        userMasterNo: Long,
        type: Long
    ): Boolean {
        val userData = RequestDeleteUserInfoModel(id = userMasterNo, deleteYn = 1, no = type)
        return try {
            val info = UserInfo
            val userType = info.getAppUserInfo()?.type?.toInt()
            // The NAVER withdraw and clearing of the saved id happen before the server request, so
            // they have already run even if the request then fails.
            if (userType == LoginType.NAVER.num) {
                naverLoginHandler.withdraw(context)
                UserInfo.clearNaverUniqId(context)
            }
            val response = accountApi.deleteUserInfo(
                deleteUserUrl = "https://www.app-service.example:8050/api/app/auth/deleteAppUser",
                data = userData
            )

            try {
                val responseVal = response.getOrNull()
                // On a 200 reply the local session is cleared even if data is not true, yet the
                // method then returns false.
                if (responseVal?.statusCode == 200) {
                    removeCachedUserFullInfo()
                    responseVal.data == true
                } else {
                    Log.d("UserRepo(delete)", responseVal?.statusCode.toString())
                    false
                }
            } catch (error: Exception) {
                Log.d("UserRepo(delete)", error.stackTraceToString())
                false
            }
        } catch (err: Exception) {
            Log.d("UserRepo(delete)", err.stackTraceToString())
            false
        }
    }

    override suspend fun updatePassword(
        id: String,
        password: String
    ): Boolean {
        val data = RequestChangePasswordModel(id = id, password = password, appGubun = 1, type = LoginType.EMAIL.num)
        return accountApi.updatePassword(data).getOrNull()?.let { result ->
            result.statusCode == 200 && result.data == true
        } ?: false
    }

    /**
     * Throws instead of returning a default, both for a failed or non-200 reply and for a 200
     * reply without data.
     */
    override suspend fun sendEmailCode(email: String): FindPasswordEntity {
        val defaultApiResponse = accountApi.getPasswordSendEmail(
            data = RequestSendEmailModel(
                email = email,
                appGubun = 1,
                type = LoginType.EMAIL.num
            )
        ).getOrNull()
        if (defaultApiResponse == null || defaultApiResponse.statusCode != 200) {
            throw IllegalArgumentException(context.getString(R.string.error_check_network))
        }
        return defaultApiResponse.data ?: throw IllegalArgumentException(context.getString(R.string.error_check_network))
    }

    /**
     * userMasterNo.toInt throws NumberFormatException for non-numeric input, and the API result is
     * ignored, so callers cannot see whether the change succeeded.
     */
    override suspend fun updateUserLang(userMasterNo: String, lang: String) {
        accountApi.changeUserLang(
            RequestChangeUserLang(
                no = userMasterNo.toInt(),
                lang = lang
            )
        )
    }

    /**
     * The device is registered with the ID from SystemCommonData; a null result covers both a
     * failed call and a reply with a status other than 200.
     */
    override suspend fun createAppUserDevice(): CreateAppUserDeviceData? {
        val result = accountApi.createAppUserDevice(
            data = RequestCreateAppUserDevice(
                deviceImei = SystemCommonData.getDeviceId(context),
                exeApp = 1,
                deviceOs = 1
            )
        ).getOrNull()
        return if (result?.statusCode == 200) {
            result.data
        } else {
            null
        }
    }

    /**
     * isPromotion selects the endpoint: promotional tokens are sent as PromotionFcmTokenData built
     * from userNo and pushToken, otherwise fcmTokenData is sent unchanged.
     */
    override suspend fun saveFcmToken(
        fcmTokenData: FcmTokenData,
        isPromotion: Boolean
    ): Boolean {
        val response = when (isPromotion) {
            true -> {
                accountApi.savePromotionFcmToken(
                    PromotionFcmTokenData(
                        appScanUMasterNo = fcmTokenData.userNo,
                        fcmToken = fcmTokenData.pushToken
                    )
                )
            }
            false -> {
                accountApi.saveFcmToken(fcmTokenData)
            }
        }
        // Success needs a 200 status and data equal to true; a Failure of any kind, or a null
        // body, gives false.
        return when (response) {
            is ApiResponse.Success -> {
                (response.data as HTApiResponse<*>?)?.let {
                    it.statusCode == 200 && it.data == true
                } ?: false
            }
            is ApiResponse.Failure -> {
                false
            }
        }
    }
}
