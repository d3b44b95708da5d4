package com.milenex.network.retrofit.response

import com.milenex.data.UserInfoEntity
import kotlinx.serialization.Serializable

/**
 * Reply to a login: the user and the access token of the session.
 */
@Serializable
data class UserInfoResponse(
    val user: UserInfoEntity,
    val accessToken: String,
)
