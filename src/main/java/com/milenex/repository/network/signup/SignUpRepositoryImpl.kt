/*
 * Wraps the sign-up network calls. Each method calls SignUpApi, turns failed responses into null
 * with getOrNull, and reduces the result to a simple value: a country list, a creation flag, or a
 * nullable existence flag.
 */
package com.milenex.repository.network.signup

import com.milenex.data.CountryModel
import com.milenex.network.retrofit.model.AccountEntity
import com.milenex.network.retrofit.service.SignUpApi
import com.milenex.repository.network.signup.model.SignUpVerificationRequest
import com.skydoves.sandwich.getOrNull
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SignUpRepositoryImpl @Inject constructor(
    private val signUpApi: SignUpApi,
) : SignUpRepository {
    override fun fetchAllCountry(): Flow<List<CountryModel>> {
        return flow {
            val response = signUpApi.fetchAllCountry(
                url = "https://www.signup-service.example/app/json/country.json",
            )
            // A non-success response emits an empty list rather than throwing, so collectors see a
            // failure and an empty country list alike.
            emit(response.getOrNull() ?: emptyList())
        }
    }

    override suspend fun createAccount(accountEntity: AccountEntity): Boolean {
        val signUpStatus = signUpApi.createAccount(
            url = "https://www.signup-service.example:8050/api/app/auth/createAppUser",
            body = accountEntity,
        ).getOrNull()
        // A failed call and a null data both yield false; only an explicit true counts as created.
        return signUpStatus?.data == true
    }

    override suspend fun checkEmailValidation(requestModel: SignUpVerificationRequest): Boolean? {
        val existUser = signUpApi.getExistUserEmail(
            userEmail = requestModel.data,
            appGubun = requestModel.appGubun,
            type = requestModel.type,
        ).getOrNull()
        // Yields null when the request fails, so callers must treat null apart from a server-sent
        // false.
        return existUser?.data
    }

    override suspend fun checkNickNameValidation(requestModel: SignUpVerificationRequest): Boolean? {
        val existNickName = signUpApi.getExistNickName(
            nickName = requestModel.data,
            appGubun = requestModel.appGubun,
            type = requestModel.type,
        ).getOrNull()
        // Same null-on-failure rule as the email check.
        return existNickName?.data
    }
}
