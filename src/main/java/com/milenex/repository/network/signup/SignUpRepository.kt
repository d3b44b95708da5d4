/*
 * Declares the sign-up calls: a stream of countries, account creation that reports success as a
 * Boolean, and the two duplicate checks, which SignupInputViewModel reads as true taken, false
 * free and null unanswered.
 */
package com.milenex.repository.network.signup

import com.milenex.data.CountryModel
import com.milenex.network.retrofit.model.AccountEntity
import com.milenex.repository.network.signup.model.SignUpVerificationRequest
import kotlinx.coroutines.flow.Flow

interface SignUpRepository {
    fun fetchAllCountry(): Flow<List<CountryModel>>

    suspend fun createAccount(accountEntity: AccountEntity): Boolean

    suspend fun checkEmailValidation(requestModel: SignUpVerificationRequest): Boolean?

    suspend fun checkNickNameValidation(requestModel: SignUpVerificationRequest): Boolean?
}
