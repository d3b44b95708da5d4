/*
 * Calls the shop API to issue a commerce access token, re-authenticate it and withdraw the
 * account. Each call is wrapped in try/catch, and getOrNull gives null for any non-success API
 * response. Callers therefore get null on both error paths and must handle it. withdrawCommerce
 * returns nothing, so its failures are only printed.
 */
package com.milenex.luxurygenuineshop

import com.milenex.luxurygenuineshop.network.ShopbyApi
import com.milenex.luxurygenuineshop.network.models.CommerceReAuthModel
import com.milenex.luxurygenuineshop.network.models.CommerceResponseModel
import com.milenex.luxurygenuineshop.network.models.ShopbyRequestReAuthData
import com.milenex.luxurygenuineshop.network.models.ShopbyRequestTokenData
import com.skydoves.sandwich.getOrNull
import javax.inject.Inject

class CommerceRepositoryImpl @Inject constructor(
  val shopbyApi: ShopbyApi
) : CommerceRepository {
  override suspend fun getCommerceAccessToken(accessToken: String?): CommerceResponseModel? = try {
    val body = ShopbyRequestTokenData(accessToken = accessToken)
    shopbyApi.getAccessToken(body)
      .getOrNull()
  } catch (e: Exception) {
    e.printStackTrace()
    null
  }

  override suspend fun reAuthCommerceAccessToken(
    accessToken: String?,
    commerceAccessToken: String?,
    commerceRefreshToken: String?,
  ): CommerceReAuthModel? = try {
    val body = ShopbyRequestReAuthData(accessToken = accessToken)

    // A null commerceAccessToken still builds the header, as the text "Bearer null", because
    // string templates print null.
    shopbyApi.reauthAccessToken(body, "Bearer $commerceAccessToken", commerceRefreshToken)
      .getOrNull()
  } catch (e: Exception) {
    e.printStackTrace()
    null
  }

  override suspend fun withdrawCommerce (commerceAccessToken: String?) {
    try {
      shopbyApi.withdraw("Bearer $commerceAccessToken")
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }
}
