/*
 * Contract for two server calls, saveExeApp with optional location and address fields and
 * updateInnerPromotionToken. Each suspends and gives back a Boolean.
 */
package com.milenex.repository.network

import com.milenex.data.request.UpdateInnerPromotionFCMToken

interface CommonRepository {
    suspend fun saveExeApp(
        gpsData: String?,
        addressN: String?,
        addressA: String?,
        address: String?,
        isoCountryCode: String?,
    ): Boolean

    suspend fun updateInnerPromotionToken(body: UpdateInnerPromotionFCMToken?): Boolean
}
