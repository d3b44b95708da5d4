/*
 * Declares user-account operations: token refresh, profile loading and update, badges, language,
 * password recovery, and device and push-token registration. The current profile is exposed as a
 * shared state flow. Several update calls report success only as a Boolean.
 */
package com.milenex.repository.network

import com.milenex.data.BadgeModel
import com.milenex.data.CreateAppUserDeviceData
import com.milenex.data.FcmTokenData
import com.milenex.data.FindPasswordEntity
import com.milenex.data.FullUserInfoEntity
import com.milenex.data.UpdateUserInfoModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.MultipartBody

interface UserRepository {

    /**
     * Nullable, so collectors must handle the state where no profile is held.
     */
    val userInfo : StateFlow<FullUserInfoEntity?>

    suspend fun refreshUserToken(userMasterNo: String, accessToken: String): String

    suspend fun fetchUserFullInfo(userMasterNo: String)

    suspend fun deleteUserInfo(userMasterNo: Long, type: Long): Boolean

    fun fetchAllUserBadge(userMasterNo: String): Flow<List<BadgeModel>>

    suspend fun updateUserLang(userMasterNo: String, lang: String)

    suspend fun updateUserBadge(userMasterNo: Long, badgeNo: Int): Boolean

    suspend fun sendEmailCode(email: String): FindPasswordEntity

    suspend fun updatePassword(id: String, password: String): Boolean

    /**
     * Callers must handle a null result.
     */
    suspend fun createAppUserDevice(): CreateAppUserDeviceData?
    suspend fun saveFcmToken(fcmTokenData: FcmTokenData, isPromotion: Boolean): Boolean

    /**
     * The image part is nullable, so an update can be sent without a new image.
     */
    suspend fun updateUserInfo(newUserInfo: UpdateUserInfoModel, changeImagePart: MultipartBody.Part?): Boolean

    fun removeCachedUserFullInfo()

}
