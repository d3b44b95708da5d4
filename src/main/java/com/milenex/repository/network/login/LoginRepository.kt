/*
 * Declares the suspend operations for social login: checking whether an SNS account exists,
 * logging a user in, reading a Naver profile and consent records with an access token, and saving
 * a terms-agreement record.
 */
package com.milenex.repository.network.login

import com.milenex.data.ResponseNaverAgreement
import com.milenex.data.ResponseTermsInfo
import com.milenex.network.retrofit.model.ExistSnsAppUser
import com.milenex.network.retrofit.response.UserInfoResponse
import com.milenex.repository.network.login.model.RequestLoginEntity

interface LoginRepository {
    suspend fun existSnsAccount(existSnsAppUser: ExistSnsAppUser): Boolean
    suspend fun loginUser(loginEntity: RequestLoginEntity): UserInfoResponse?
    suspend fun fetchNaverUserProfile(accessToken: String): Pair<String?, String?>?
    suspend fun fetchAgreementFromNaver(accessToken: String) : ResponseNaverAgreement?
    suspend fun saveTermsInfo(userNo: String, type: Int, snsuuid: String, agreeDate: String): ResponseTermsInfo?


}
