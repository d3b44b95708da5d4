/*
 * Contract of the commerce token calls used by LuxuryGenuineShopViewModel, which treats a null
 * token result as a failed call and shows the network error.
 */
package com.milenex.luxurygenuineshop

import com.milenex.luxurygenuineshop.network.models.CommerceReAuthModel
import com.milenex.luxurygenuineshop.network.models.CommerceResponseModel

interface CommerceRepository {
    suspend fun getCommerceAccessToken(accessToken: String?): CommerceResponseModel?

    suspend fun reAuthCommerceAccessToken(
        accessToken: String?,
        commerceAccessToken: String?,
        commerceRefreshToken: String?,
    ): CommerceReAuthModel?

    suspend fun withdrawCommerce(commerceAccessToken: String?)
}
